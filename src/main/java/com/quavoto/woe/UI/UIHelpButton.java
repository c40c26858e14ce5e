/*
 * An image button that carries a title, an optional action title and a table of help content, all
 * shown in one popup panel that every instance shares. A shared listener shows the panel beside
 * the button on mouse hover and hides it on exit. On Android, where there is no hover, a touch
 * release shows it. The panel is built on first show and is cleared and refilled for each button;
 * its action button relays a ChangeEvent to the button being shown.
 */
package com.quavoto.woe.UI;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.quavoto.woe.uipage.UIStyles;

public class UIHelpButton extends UIImageButton {
    /**
     * One panel serves all help buttons, and showing it for another button refills it and moves
     * it.
     */
    private static Table HelpBox;
    private static UITextButton HelpBoxActionButton;
    private static Label HelpBoxTitleLabel;
    private static Cell HelpBoxActionContainer;
    private static Cell HelpBoxContainer;

    // region [ HelpBox ]
    private static InputListener _defaultInputListener = null;
    /**
     * Created once and added to every instance, so it reads the button from the event.
     */
    private static InputListener getDefaultInputListener() {
        if (_defaultInputListener == null) _defaultInputListener = new InputListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                // A negative pointer marks a mouse move with no button held, so only hovering, not
                // touching, triggers this.
                if (pointer < 0) ShowHelpBox((UIHelpButton) event.getTarget());
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                if (pointer < 0) HideHelpBox();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    ShowHelpBox((UIHelpButton) event.getTarget());
                }
            }
        };
        return _defaultInputListener;
    }

    /**
     * Needs a prior ShowHelpBox, since the panel stays null until the first show.
     */
    public static void HideHelpBox() {
        HelpBox.remove();
    }

    private static void initHelpBox() {
        HelpBox = new Table();
        HelpBox.setBackground(UIStyles.PanelBackground);

        HelpBoxTitleLabel = new Label("Title", UIStyles.LabelPrimary);

        HelpBoxActionButton = new UITextButton("Action", UIStyles.TextButton);
        HelpBoxActionButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // UserData holds the last button shown with an action title, and firing a
                // ChangeEvent on it runs its change listeners as a click would.
                UIHelpButton btn = (UIHelpButton) HelpBoxActionButton.UserData;
                if (btn != null) {
                    btn.fire(new ChangeEvent());
                }
            }
        });
    }

    public static void ShowHelpBox(UIHelpButton button) {
        if (button == null) return;
        if (HelpBox == null) {
            initHelpBox();
        }

        // Adding the offsets of the button and every ancestor gives its position from the root; a
        // 64-wide button at x 20 in a table at x 100 gives x 189, which is 5 units past its right
        // edge.
        float x = button.getWidth() + 5;
        float y = 0;
        for (Actor parent = button; parent != null; parent = parent.getParent()) {
            x += parent.getX();
            y += parent.getY();
        }

        HelpBoxTitleLabel.setText(button.getTitle());
        HelpBox.setPosition(x, y);
        // Clearing first drops the previous button's help content before this one's is added.
        HelpBox.clear();
        HelpBox.add(HelpBoxTitleLabel).row();
        HelpBox.add(button.getHelpContainer());
        // A button with an action title gets the action button, which forwards to it.
        if (button.getActionTitle() != null) {
            HelpBoxActionButton.setText(button.getActionTitle());
            HelpBoxActionButton.UserData = button;
            HelpBox.row();
            HelpBox.add(HelpBoxActionButton);
        }
        // The panel is sized to its preferred size because it goes straight onto the stage, where
        // no parent layout sizes it.
        HelpBox.setSize(HelpBox.getPrefWidth(), HelpBox.getPrefHeight());

        Stage stage = button.getStage();
        if (stage != null) {
            // A button that is not on a stage gets a filled panel that is never displayed.
            stage.addActor(HelpBox);
        }
    }
    // endregion

    private Table helpContainer;
    //Title
    private String title;
    private String actionTitle;

    public UIHelpButton(ImageButton.ImageButtonStyle style, TextureRegion icon, float x, float y, float w, float h, Object UserData) {
        super(style, icon, x, y, w, h, UserData);
        init();
    }

    public UIHelpButton(ImageButton.ImageButtonStyle style, TextureRegion icon) {
        super(style, icon);
        init();
    }

    private void init() {
        helpContainer = new Table();
        // Added alongside the press-handling listener that UIImageButton installs, so both run.
        addListener(getDefaultInputListener());
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setActionTitle(String title) {
        actionTitle = title;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public Table getHelpContainer() {
        return helpContainer;
    }
}
