/*
 * Loads localized text from a UTF-16 XML file and resolves dotted string IDs by walking nested
 * group elements. InitStrings parses the file and reads the supported languages from
 * settings/country, then picks the one matching the system default locale. getString checks a
 * per-locale cache first; on a miss it searches the XML tree and caches the result, or the ID
 * itself when nothing is found. setLocale reads the supported-language array, which only
 * LoadSetings fills, so InitStrings must have succeeded before setLocale is called.
 */
package com.quavoto.woe.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.io.BufferedInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

public class LocaleStrings
{
    /**
     * Pairs a Locale with its display name; toString shows the three-letter language code, e.g.
     * "[eng] English" for a locale built from "en".
     */
    public static class LocaleSetting
    {
        public Locale locale;
        public String name;

        public String toString()
        {
            return "[" + locale.getISO3Language() + "] " + name;
        }
    }

    /**
     * Maps locale to (ID to resolved text); created on the first store, so it stays null until
     * some string is resolved with a locale chosen.
     */
    private static Hashtable<Locale, Hashtable<String, String>> stringCashe;

    /**
     * Does nothing when no locale is chosen yet or the ID is null, so strings resolved before a
     * language is set are never cached.
     */
    private static void _storeStringToCashe(String ID, String string, Locale locale)
    {
        if(locale == null || ID == null) return;
        if(stringCashe == null) stringCashe = new Hashtable<Locale, Hashtable<String, String>>();
        Hashtable<String, String> localeCashe = stringCashe.get(locale);
        if(localeCashe == null)
        {
            localeCashe = new Hashtable<String, String>();
            stringCashe.put(locale, localeCashe);
        }
        localeCashe.put(ID, string);
    }
    /**
     * A null result means a cache miss, whether there is no cache yet, no table for this locale,
     * or no entry for the ID.
     */
    private static String _getStringFromCashe(String ID, Locale locale)
    {
        String string = null;
        if(stringCashe != null)
        {
            Hashtable<String, String> localeCashe = stringCashe.get(locale);
            if(localeCashe != null)
            {
                string = localeCashe.get(ID);
            }
        }
        return string;
    }

    private static XmlReader reader = null;
    private static XmlReader.Element root = null;

    private static LocaleSetting[] supportsLang = null;

    private static LocaleSetting LOCALE = null;

    /**
     * Matches on the three-letter language code, so country variants of one language select the
     * same entry. With no match the current setting is kept; if none was chosen yet the first
     * supported entry is used. The error is logged in both of these cases.
     */
    public static void setLocale(Locale locale)
    {
        for(int idx = 0; idx < supportsLang.length; idx++)
        {
            if(supportsLang[idx].locale.getISO3Language().equals(locale.getISO3Language()))
            {
                LOCALE = supportsLang[idx];
                return;
            }
        }
        if(LOCALE == null)
        {
            if(supportsLang.length > 0) LOCALE = supportsLang[0];
        }
        Gdx.app.error("LocaleStrings", "Language \"" + locale.getISO3Language() + "\" is not supported. Language not changed");
    }
    public static LocaleSetting getLocaleSetting()
    {
        return LOCALE;
    }
    public static Locale getLocale()
    {
        return LOCALE == null ? null : LOCALE.locale;
    }

    /**
     * A read or parse failure is only logged and leaves root as it was, so LoadSetings then works
     * on a root from an earlier call, or reports failure if there is none.
     */
    public static void InitStrings(String Path)
    {
        reader = new XmlReader();
        // Both streams are closed however the parse ends.
        try (BufferedInputStream iFileStream = Gdx.files.internal(Path).read(512);
             InputStreamReader inputStreamReader = new InputStreamReader(iFileStream, "UTF-16"))
        {
            root = reader.parse(inputStreamReader);
        }
        catch(Exception e)
        {
            Gdx.app.error("LocaleStrings", e.getLocalizedMessage());
        }
        if(!LoadSetings())
        {
            Gdx.app.error("LocaleStrings", "Can not load locale strings settings");
        }
    }

    /**
     * Returns the first child with the given tag whose id attribute equals id, or null. A child
     * with no id attribute is compared as an empty string.
     */
    private static XmlReader.Element getElementByNameID(XmlReader.Element parent, String name, String id)
    {
        XmlReader.Element child = null;
        Array<XmlReader.Element> childList = parent.getChildrenByName(name);
        for(int i = 0; i < childList.size; i++)
        {
            XmlReader.Element node = childList.get(i);
            if(node.getAttribute("id", "").equals(id))
            {
                child = node;
                break;
            }
        }
        return child;
    }

    /**
     * Each child of settings/country becomes one entry: the tag name is the language code and the
     * text is the display name, so <en>English</en> yields locale "en" named "English". Child
     * order matters because setLocale falls back to the first entry. Returns true whenever a
     * settings element exists, even if country is missing and the list ends up empty.
     */
    private static boolean LoadSetings()
    {
        boolean isOK = false;
        if(root != null)
        {
            XmlReader.Element settings = root.getChildByName("settings");
            if(settings != null)
            {
                XmlReader.Element counry = settings.getChildByName("country");
                ArrayList<LocaleSetting> localeList = new ArrayList<LocaleSetting>();
                if(counry != null)
                {
                    for(int idx = 0; idx < counry.getChildCount(); idx++)
                    {
                        XmlReader.Element node = counry.getChild(idx);
                        LocaleSetting locale = new LocaleSetting();
                        locale.locale = new Locale(node.getName());
                        locale.name = node.getText();
                        localeList.add(locale);
                    }
                }
                supportsLang = new LocaleSetting[localeList.size()];
                for(int idx = 0; idx < localeList.size(); idx++)
                {
                    supportsLang[idx] = localeList.get(idx);
                }
                setLocale(Locale.getDefault());
                isOK = true;
            }
        }
        return isOK;
    }

    public static LocaleSetting[] getSupportsLang()
    {
        return supportsLang;
    }

    /**
     * Caches the value under the current locale and returns it unchanged, so callers can cache and
     * return in one step.
     */
    private static String returnString(String ID, String string)
    {
        _storeStringToCashe(ID, string, getLocale());
        return string;
    }

    /**
     * Resolves, for example, "menu.start" as the group with id "menu" and, inside it, the group
     * with id "start". Inside the final group, a link child redirects to another ID, an all child
     * gives text shared by every language, and otherwise the entry named by the language code
     * supplies the text. Each result is cached under the current locale.
     */
    public static String getString(String ID)
    {
        String string = _getStringFromCashe(ID, getLocale());
        if(string == null)
        {
            if(root != null)
            {
                String[] idList = ID.split("\\.");
                // split drops trailing empty strings, so an ID made only of dots gives an empty
                // array; the whole ID is then used as a single group id.
                if(idList.length == 0) idList = new String[]{ID};
                if(idList.length > 0)
                {
                    XmlReader.Element elem = getElementByNameID(root, "group", idList[0]);
                    for(int idx = 1; idx < idList.length; idx++)
                    {
                        if(elem != null) elem = getElementByNameID(elem, "group", idList[idx]);
                        else break;
                    }

                    // search string
                    if(elem != null)
                    {
                        XmlReader.Element tmp = elem.getChildByName("link");
                        if(tmp != null)
                        {
                            // The link text is itself a full ID, resolved recursively; its result
                            // is also cached under this ID.
                            string = returnString(ID, getString(tmp.getText()));
                        }
                        else
                        {
                            tmp = elem.getChildByName("all");
                            if(tmp != null)
                            {
                                StringBuilder strBuilder = new StringBuilder();
                                String text = tmp.getText();
                                // Text consisting only of newlines splits to an empty array; it is
                                // then kept as one line, which trims to "" and produces "\n".
                                String[] strList = text.split("\n");
                                if(strList.length == 0)
                                {
                                    strList = new String[]{text};
                                }
                                for(String line : strList)
                                {
                                    line = line.trim();
                                    // Each line is trimmed of XML indentation and ends with '\n',
                                    // so the result always carries a trailing newline.
                                    strBuilder.append(line).append('\n');
                                }
                                string = returnString(ID, strBuilder.toString());
                            }
                            else if(LOCALE != null)
                            {
                                // Takes the attribute or child named by the three-letter code,
                                // e.g. "eng", and falls back to the ID when neither exists.
                                string = returnString(ID, elem.get(LOCALE.locale.getISO3Language(), ID));
                            }
                        }
                    }
                }
            }
            // A missing string resolves to its own ID and is cached, so later calls for the same
            // locale skip the XML search.
            if(string == null) string = returnString(ID, ID);
        }
        return string;
    }
}
