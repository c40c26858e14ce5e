/*
 * Holds a named set of libGDX animations and the frames they were built from. One way to fill it
 * is from an XML description: loadFromHandle parses it, LoadFromXML reads it, and the group is
 * registered with AnimationManager under its name. The other way slices a texture into equal
 * cells, from which add builds animations by cell index. animationTable maps names to animations,
 * and animationFrameListTable maps each animation to its frames. Both tables must change together,
 * because setAnimationDuration and the frame getters depend on that pairing.
 */
package com.quavoto.woe.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.quavoto.woe.managers.AnimationManager;
import com.quavoto.woe.managers.TextureManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class AnimationSpriteGroup {

    private Hashtable<String, Animation> animationTable;
    /**
     * Each animation in animationTable needs its frames here; setAnimationDuration and
     * getAnimationFrameList(String) look them up by the animation object.
     */
    private Hashtable<Animation, Array<TextureRegion>> animationFrameListTable;
    /**
     * Set only by the texture constructor; add reads frames from it by index.
     */
    private TextureRegion[] frameList;
    private Texture texture;
    /**
     * defaultAnimationName is the first name passed to add and is what getDefault looks up.
     */
    private String name, defaultAnimationName = null;

    //region Creators...
    public AnimationSpriteGroup(FileHandle fileHandle)
    {
        animationTable = new Hashtable<String, Animation>();
        animationFrameListTable = new Hashtable<Animation, Array<TextureRegion>>();
        loadFromHandle(fileHandle);
    }

    public AnimationSpriteGroup(Texture baseTexture, int width, int height)
    {
        this.texture = baseTexture;
        animationTable = new Hashtable<String, Animation>();
        animationFrameListTable = new Hashtable<Animation, Array<TextureRegion>>();
        TextureRegion[][] tmp = TextureRegion.split(this.texture, width, height);

        // The grid is flattened row by row: cell (i, j) goes to columns * i + j, so with 4
        // columns, row 1 column 2 is index 6.
        frameList = new TextureRegion[tmp.length * tmp[0].length];
        for (int i = 0; i < tmp.length; i++)
            for (int j = 0; j < tmp[0].length; j++)
                frameList[tmp[0].length * i + j] = tmp[i][j];
    }

    public AnimationSpriteGroup(String path)
    {
        animationTable = new Hashtable<String, Animation>();
        animationFrameListTable = new Hashtable<Animation, Array<TextureRegion>>();
        loadFromHandle(Gdx.files.internal(path));
    }

    public static Animation.PlayMode String2AnimPlayType(String sType)
    {
        // Unrecognised names, including different-case spellings, fall back to NORMAL.
        return (sType.equals("NORMAL")) ? Animation.PlayMode.NORMAL :
                (sType.equals("REVERSED")) ? Animation.PlayMode.REVERSED :
                        (sType.equals("LOOP")) ? Animation.PlayMode.LOOP :
                                (sType.equals("LOOP_PINGPONG")) ? Animation.PlayMode.LOOP_PINGPONG :
                                        (sType.equals("LOOP_RANDOM")) ? Animation.PlayMode.LOOP_RANDOM :
                                                (sType.equals("LOOP_REVERSED")) ? Animation.PlayMode.LOOP_REVERSED :
                                                        Animation.PlayMode.NORMAL;
    }

    public static String AnimPlayType2String(Animation.PlayMode playType)
    {
        String s;
        // This is the inverse of String2AnimPlayType for all six modes, so converting a mode to
        // text and back gives the same mode.
        switch (playType)
        {
            case NORMAL:            s = "NORMAL"; break;
            case REVERSED:          s = "REVERSED"; break;
            case LOOP:              s = "LOOP"; break;
            case LOOP_REVERSED:     s = "LOOP_REVERSED"; break;
            case LOOP_PINGPONG:     s = "LOOP_PINGPONG"; break;
            case LOOP_RANDOM:       s = "LOOP_RANDOM"; break;
            default:                s = "NORMAL"; break;
        }

        return s;
    }

    public static String[] AnimationPlayTypeList() {
        return new String[] {"NORMAL", "REVERSED", "LOOP", "LOOP_PINGPONG", "LOOP_RANDOM", "LOOP_REVERSED"};
    }
    //endregion

    public String getName() {return name;}

    /**
     * duration is the total length, so each frame gets duration / frame count; e.g. 2 seconds over
     * 8 frames is 0.25 s each. The animation is rebuilt with the same frames and play mode and
     * replaced in both tables, so callers holding the old object keep the old timing. An unknown
     * name changes nothing.
     */
    public void setAnimationDuration(String name, float duration)
    {
        Animation anim = get(name);
        if (anim != null)
        {
            Array<TextureRegion> frameList = animationFrameListTable.get(anim);
            Animation anim1 = new Animation(duration / frameList.size, frameList, anim.getPlayMode());
            animationFrameListTable.remove(anim);
            animationTable.remove(name);
            animationFrameListTable.put(anim1, frameList);
            animationTable.put(name, anim1);
        }
    }

    //region Frame
    public TextureRegion[] getAnimationFrameList(Animation anim)
    {
        // Returns a new array copied from the stored frames, or null when anim is null or not in
        // this group.
        if (anim != null)
        {
            Array<TextureRegion> frameList = animationFrameListTable.get(anim);
            if (frameList != null)
            {
                TextureRegion[] regions = new TextureRegion[frameList.size];
                for (int idx = 0; idx < regions.length; idx++)
                    regions[idx] = frameList.get(idx);
                return regions;
            }
        }

        return null;
    }

    public TextureRegion[] getAnimationFrameList(String name)
    {
        Animation anim = get(name);
        // Here a known name is assumed to have frames, which holds while both tables are filled
        // together.
        return (anim != null) ? animationFrameListTable.get(anim).toArray(TextureRegion.class) : null;
    }
    //endregion

    //region Load animation from XML...
    private void loadFromHandle(FileHandle fileHandle)
    {
        XmlReader xml = new XmlReader();
        XmlReader.Element root = null;
        // 512 is the read buffer size. On IOException root stays null and nothing is registered.
        // Both streams are closed however the parse ends.
        try (BufferedInputStream inputFileStream = fileHandle.read(512);
             InputStreamReader inputStream = new InputStreamReader(inputFileStream))
        {
            root = xml.parse(inputStream);
        } catch (IOException e)
        {
            Gdx.app.error("AnimationGroup", e.getLocalizedMessage());
        }

        // Only a parsed document is read and registered with AnimationManager, under the name
        // LoadFromXML takes from the root.
        if (root != null)
        {
            LoadFromXML(root);
            AnimationManager.add(name, this);
        }
    }

    private void LoadFromXML(XmlReader.Element root)
    {
        // Without a group name, nothing else in the file is read.
        name = root.get("name", "");
        if (name.isEmpty())
            Gdx.app.error("AnimationLoader", "Incorrect group name \"" + name + "\"");
        else
        {
            Hashtable<String, Texture> sourceTexture = new Hashtable<String, Texture>();
            // Each child of the texture element is a source keyed by its id, or by its position as
            // text; e.g. a second child without id gets key "1". Only path children load a
            // texture.
            XmlReader.Element textureRoot = root.getChildByName("texture");
            if (textureRoot != null)
            {
                for (int idx = 0; idx < textureRoot.getChildCount(); idx++)
                {
                    XmlReader.Element textureElement = textureRoot.getChild(idx);
                    String key = textureElement.get("id", "" + idx);
                    Texture texture = null;

                    if (textureElement.getName().equals("path"))
                    {
                        String path = textureElement.getText();
                        texture = TextureManager.loadTexture(path);
                    }

                    if (texture != null)
                        sourceTexture.put(key, texture);
                }
            }

            Array<XmlReader.Element> animation = root.getChildrenByName("animation");
            for (XmlReader.Element element : animation)
            {
                String name = element.getAttribute("name", "");
                // An animation whose name is empty or already taken is skipped, so the first
                // definition of a name wins.
                if (!name.isEmpty() && !animationTable.containsKey(name))
                {
                    String sType = element.getAttribute("type");
                    Animation.PlayMode type = String2AnimPlayType(sType);

                    int width = element.getIntAttribute("width", -1);
                    int height = element.getIntAttribute("height", -1);
                    float duration = element.getFloat("duration", 1f);

                    // width and height give the size of every frame and default to -1, so leaving
                    // either out skips the animation.
                    if (width > 0 && height > 0)
                    {
                        Array<TextureRegion> frameList = new Array<TextureRegion>();
                        // Children are expanded in document order, with loops unrolled in place,
                        // which fixes the frame order.
                        for (int i = 0; i < element.getChildCount(); i++)
                        {
                            XmlReader.Element node = element.getChild(i);
                            AnimationAction(node, sourceTexture, frameList, 0, 0, width, height);
                        }

                        if (frameList.size > 0)
                        {
                            // Per-frame time is duration / frame count; e.g. 0.6 over 3 frames
                            // gives 0.2 s each.
                            Animation anim = new Animation(duration / frameList.size, frameList, type);
                            animationFrameListTable.put(anim, frameList);
                            animationTable.put(name, anim);
                            Gdx.app.debug("AnimationLoader", "Animation \"" + name + "\" loaded with " + frameList.size + " frames in group \"" + this.name + "\"");
                        }
                        else
                            Gdx.app.debug("AnimationLoader", "Frames not loaded for animation \"" + name + "\" in group \"" + this.name + "\"");
                    }
                    else
                        Gdx.app.debug("AnimationLoader", "Uncorrect frames size! Width = " + width + "; Height = " + height);
                }
                else
                    Gdx.app.debug("AnimationLoader", "Conflict animation name \"" + name + "\" in group \"" + this.name + "\"");
            }
        }
    }

    /**
     * Resolves a coordinate: $x and $y give the enclosing loop's position and $width and $height
     * the frame size. Any other text is parsed as an integer, and def is returned if parsing
     * fails; e.g. "$width" with w = 32 gives 32.
     */
    private int GetParameter(String s, int x, int y, int w, int h, int def)
    {
        int result = def;
        if (s.equals("$x"))
            result = x;
        else if (s.equals("$y"))
            result = y;
        else if (s.equals("$width"))
            result = w;
        else if (s.equals("$height"))
            result = h;
        else
        {
            try
            {
                result = Integer.parseInt(s);
            } catch (NumberFormatException e) {}
        }

        return result;
    }

    /**
     * A for node runs its children count times, passing its current (x, y) down and then adding
     * x_inc and y_inc. A frame node adds one region, and other node names are ignored. E.g. x="0"
     * x_inc="$width" count="4" with width 32 visits x = 0, 32, 64, 96.
     */
    private void AnimationAction(XmlReader.Element node, Hashtable<String, Texture> textureList, Array<TextureRegion> frameList, int pX, int pY, int width, int height)
    {
        if (node.getName().equals("for"))
        {
            // $x and $y here read the outer loop's position, so nested loops can offset from it.
            int x = GetParameter(node.getAttribute("x", "0"), pX, pY, width, height, 0);
            int y = GetParameter(node.getAttribute("y", "0"), pX, pY, width, height, 0);
            int ix = GetParameter(node.getAttribute("x_inc", "0"), pX, pY, width, height, 0);
            int iy = GetParameter(node.getAttribute("y_inc", "0"), pX, pY, width, height, 0);
            // count defaults to 0, so a loop without it yields no frames.
            int count = node.getIntAttribute("count", 0);
            for (int j = 0; j < count; j++)
            {
                for (int jdx = 0; jdx < node.getChildCount(); jdx++)
                    AnimationAction(node.getChild(jdx), textureList, frameList, x, y, width, height);
                x += ix;
                y += iy;
            }
        }
        else if (node.getName().equals("frame"))
        {
            TextureRegion region = LoadFrame(node, textureList, pX, pY, width, height);
            if (region != null) frameList.add(region);
        }
    }

    /**
     * A frame without x or y takes the enclosing loop's position, or 0 outside any loop. An
     * unknown source id returns null, and the caller skips the frame.
     */
    private TextureRegion LoadFrame(XmlReader.Element node, Hashtable<String, Texture> textureList, int parentX, int parentY, int width, int height)
    {
        TextureRegion region;
        String id = node.getAttribute("source", "");

        if (!textureList.containsKey(id))
        {
            Gdx.app.debug("AnimationLoader", "Texture with id \"" + id + "\" not found! " + node.toString());
            region = null;
        }
        else
        {
            int x = GetParameter(node.getAttribute("x", "$x"), parentX, parentY, width, height, 0);
            int y = GetParameter(node.getAttribute("y", "$y"), parentX, parentY, width, height, 0);
            region = new TextureRegion(textureList.get(id), x, y, width, height);
        }

        return region;
    }
    //endregion

    //region Work with animations
    public Animation get(String name)
    {
        // Hashtable rejects null keys, so a null name returns null here instead of throwing.
        return (name != null) ? animationTable.get(name) : null;
    }

    public int getAnimationCount()
    {
        return animationTable.keySet().size();
    }

    public String[] getAnimationNames()
    {
        String[] result = new String[animationTable.keySet().size()];
        animationTable.keySet().toArray(result);
        return result;
    }

    public boolean isHasAnimation(String name)
    {
        return animationTable.containsKey(name);
    }
    //endregion

    public Animation getDefault()
    {
        // Stays null until add is first called, so getDefault returns null until then.
        return get (defaultAnimationName);
    }

    /**
     * frame_list holds indexes into the row-major cells, so {0, 1, 2} uses the first three cells
     * of the top row. Unlike the XML loader and setAnimationDuration, duration here is per frame.
     * A repeated name replaces the earlier animation in animationTable.
     */
    public void add(String name, float duration, Animation.PlayMode animation_type, int[] frame_list)
    {
        if (defaultAnimationName == null)
            defaultAnimationName = name;

        TextureRegion[] frames= new TextureRegion[frame_list.length];
        for (int i = 0; i < frame_list.length; i++)
            frames[i] = frameList[frame_list[i]];

        Animation animation = new Animation(duration, frames);
        animation.setPlayMode(animation_type);
        // The frames are registered too, so setAnimationDuration and the frame getters work for
        // these animations.
        animationFrameListTable.put(animation, new Array<TextureRegion>(frames));
        animationTable.put(name, animation);
    }
}
