/*
 * A scroll pane that lays pages side by side in one row of fixed-width columns. Taps near the left
 * or right edge step one page. While no drag is in progress, each draw snaps to the page
 * getCurrentPage picks. Page names are drawn above the pane as a strip with the current one
 * highlighted.
 */
package com.quavoto.woe.UI;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.quavoto.woe.managers.FontManager;
import com.quavoto.woe.uipage.UIStyles;

public class UIPageSlider extends ScrollPane {
    private float pageWidth = 700;
    /**
     * The width of each tap zone at the page edges; setPageWidth resets it to a seventh of the
     * page width, which matches these defaults.
     */
    private float navigationWidth = 100;
    private Table pages = null;

    public UIPageSlider() {
        super(null);
        init();
    }

    public UIPageSlider(ScrollPane.ScrollPaneStyle style) {
        super(null, style);
        init();
    }

    public UIPageSlider(Skin skin) {
        super(null, skin);
        init();
    }

    public UIPageSlider(Skin skin, String styleName) {
        super(null, skin, styleName);
        init();
    }

    private void init() {
        pages = new Table();
        pages.defaults().left().top().pad(0);
        super.setWidget(pages);

        // Zero fling time stops scrolling on release and leaves the final position to the snap in
        // draw.
        setFlingTime(0);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Only taps, not drags, navigate; x is measured from the pane's left, and the
                // right zone is judged against pageWidth, not the pane's width.
                if (!isPanning()) {
                    Gdx.app.debug("slider", "click sliding");
                    if (x <= navigationWidth) {
                        setPage(getCurrentPage() - 1);
                    }
                    else if (x >= pageWidth - navigationWidth) {
                        setPage(getCurrentPage() + 1);
                    }
                }
            }
        });
    }

    /**
     * Adds a page sized to the page width; a non-null name is shown as the page's title.
     */
    public void addPage(Actor page, String name) {
        if (page != null) {
            page.setWidth(pageWidth);
            if (name != null) page.setName(name);
            // The page's column is its index before adding, and all pages share one row because no
            // row break is ever added.
            pages.columnDefaults(getPageCount()).maxWidth(pageWidth).width(pageWidth).minWidth(pageWidth);
            pages.add(page).left().top().padBottom(20).padTop(10);
        }
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
    }

    public int getPageCount() {
        return (pages != null)? pages.getChildren().size : 0;
    }
    public int getCurrentPage() {
        //add pagewidth/2 sure page1 will between 0 -> page width
        float delta = getScrollX() + pageWidth / 2;
        int page = 0;

        // Page idx owns the delta range from idx*pageWidth to (idx+1)*pageWidth. A scroll more
        // than navigationWidth past that page picks its neighbour: with width 700 and scrollX 820,
        // delta 1170 gives page 1, then 120 past 700 exceeds 100, so page 2.
        for (int idx = 0; idx < getPageCount(); idx++) {
            if (delta > idx*pageWidth && delta < (idx+1)*pageWidth) {
                page = idx;
                delta -= idx*pageWidth + pageWidth / 2;
                if (Math.abs(delta) > navigationWidth) {
                    if (delta < 0) { page--; }
                    else { page++; }
                }
                break;
            }
        }

        // The result can fall outside the page range, and setPage clamps it; a delta landing
        // exactly on a boundary matches no range and returns 0.
        return page;
    }

    public void setPageWidth(float pageWidth) {
        this.pageWidth = pageWidth;
        navigationWidth = pageWidth / 7;

        for (int idx = 0; idx < getPageCount(); idx++) {
            pages.columnDefaults(idx).maxWidth(pageWidth).width(pageWidth).minWidth(pageWidth);
        }
    }
    public void setPage(int page) {
        if (page < 0) page = 0;
        else if (page >= getPageCount()) page = getPageCount()-1;
        setVelocityX(0);
        scrollTo(page*pageWidth, 0, pageWidth, getHeight());
    }

    //====> Overide
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Snapping each frame while not panning turns a drag released more than navigationWidth
        // past a page into a move to the next one.
        if (!isPanning()) {
            setPage(getCurrentPage());
        }

        BitmapFont font = FontManager.get("Consolas.Small");
        if (font != null) {
            float size = 100;
            // Titles get 100-wide slots spaced 10 apart, 20 units above the pane; with 3 pages in
            // an 800-wide pane at x 0, they start at 250.
            float x = getX() + getWidth() / 2 - getPageCount()*size / 2;
            float y = getY() + getHeight() + 20;
            int currentPage = getCurrentPage();
            for (int page = 0; page < getPageCount(); page++) {
                if (currentPage == page) {
                    font.setColor(UIStyles.stdActiveColor);
                }
                else {
                    font.setColor(UIStyles.stdDefaultColor);
                }

                String name = pages.getChildren().get(page).getName();
                if (name != null) {
                    font.drawWrapped(batch, name, x + page*(size + 10), y, size);
                }
            }
        }

        super.draw(batch, parentAlpha);
    }
}
