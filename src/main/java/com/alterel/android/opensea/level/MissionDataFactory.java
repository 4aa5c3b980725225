/*
 * Turns the missions_data XML resource into a MissionDataInventory of MissionData keyed by mission
 * id. buildMissionDataListFromXml walks the pull parser once. At each mission-type start tag it
 * creates a MissionData, and at each nested start tag it creates a child data object. Attributes
 * are read at the start tag, element text goes to the current object through
 * XmlPopulater.setField, and each child is attached to the current mission at its end tag.
 * Challenge missions are also added to the player registry's challenge list as they close.
 * setNewMission is a separate static helper that writes one named field by reflection from a
 * string.
 */
package com.alterel.android.opensea.level;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.alterel.android.opensea.def.Enemy;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.ui.R;
import com.alterel.android.opensea.util.Utils;
import com.alterel.android.opensea.util.XmlPopulater;

import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Class which parses an xml file containing the data to configure each mission.
 */
public final class MissionDataFactory
{
    /**
     * Supplies the Resources from which the XML is opened, so it must stay valid until
     * buildMissionDataListFromXml has run.
     */
    private Context mContext;
    private int mXmlResource;
    
    public MissionDataFactory(Context context)
    {
        // The resource is fixed here and no setter changes it, so every factory reads the same
        // file.
        mXmlResource = R.xml.missions_data;
        mContext = context;
    }

    /**
     * Single pass over the pull parser. Child elements attach to the most recent mission, so every
     * Treasure, Tutorial, Devil, Group, Opacity, Music or Scenery element must sit inside a
     * mission-type element. One that appears before any mission throws, as does any other parse
     * error.
     */
    public MissionDataInventory buildMissionDataListFromXml()
    {
        MissionDataInventory missionDataList = new MissionDataInventory();

        Resources res = mContext.getResources();
        // getXml gives a parser at the start of the document, so the first event is
        // START_DOCUMENT, which the switch below ignores.
        XmlResourceParser parser = res.getXml(mXmlResource);
        
        int eventType;
        MissionData rm = null;
        SceneryData sceneryData = null;
        GroupData gd = null;
        TutorialData tutoData = null;
        OpacityData opacityData = null;
        TreasureData treasureData = null;
        DevilData devilData = null;
        MusicData musicData = null;

        // Name of the last start or end tag seen; TEXT events pass it to setField as the field
        // name.
        String tag = null;
        // Receives TEXT events: the object of the element started last, and the mission again once
        // a nested element closes.
        XmlPopulater registerObject = null;

        try
        {
            eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                // START
                case XmlPullParser.START_TAG:
                    //Get the attributes
                    tag = parser.getName();
                    // Five tag names open a mission. The flags set below tell them apart, and a
                    // plain Mission leaves all four flags at their defaults.
                    if (tag.equalsIgnoreCase("Mission") ||
                            tag.equalsIgnoreCase("Challenge") ||
                            tag.equalsIgnoreCase("Gate") ||
                            tag.equalsIgnoreCase("Upgrade") ||
                            tag.equalsIgnoreCase("PromisedLand"))
                    {
                        rm = new MissionData();
                        if (tag.equalsIgnoreCase("Challenge"))
                            rm.bChallenge = true;
                        else if (tag.equalsIgnoreCase("Gate"))
                            rm.bGate = true;
                        else if (tag.equalsIgnoreCase("Upgrade"))
                            rm.bUpgrade = true;
                        else if (tag.equalsIgnoreCase("PromisedLand"))
                            rm.bPromisedLand = true;
                        // Attributes must be read while the parser still sits on the start tag,
                        // because they are not available after next() moves on.
                        rm.populateWithAttributes(parser);
                        registerObject = rm;
                    }
                    else if (tag.equalsIgnoreCase("Group") || tag.equalsIgnoreCase("FirstGroup"))
                    {
                        // FirstGroup is handled exactly like Group here and at its end tag, so
                        // both end up in the mission's groups.
                        gd = new GroupData();
                        gd.populateWithAttributes(parser);
                        registerObject = gd;
                    }
                    else if (tag.equalsIgnoreCase("DevilMummy"))
                    {
                        devilData = new DevilData();
                        devilData.populateWithAttributes(parser);
                        // The type is assigned after the attributes are read, so it overrides
                        // whatever populateWithAttributes may have set for it.
                        devilData.type = Enemy.TYPE_MUMMY;
                        registerObject = devilData;
                    }
                    else if (tag.equalsIgnoreCase("DevilWizard"))
                    {
                        devilData = new DevilData();
                        devilData.populateWithAttributes(parser);
                        devilData.type = Enemy.TYPE_WIZARD;
                        registerObject = devilData;
                    }
                    else if (tag.equalsIgnoreCase("DevilBoat"))
                    {
                        devilData = new DevilData();
                        devilData.populateWithAttributes(parser);
                        devilData.type = Enemy.TYPE_BOAT;
                        registerObject = devilData;
                    }
                    else if (tag.equalsIgnoreCase("Treasure"))
                    {
                        // The mission's flag is raised as soon as the element opens, but the
                        // TreasureData itself is added only at its end tag.
                        rm.hasTreasure = true;
                        treasureData = new TreasureData();
                        treasureData.populateWithAttributes(parser);
                        registerObject = treasureData;
                    }
                    else if (tag.equalsIgnoreCase("Opacity"))
                    {
                        opacityData = new OpacityData();
                        opacityData.populateWithAttributes(parser);
                        registerObject = opacityData;
                    }
                    else if (tag.equalsIgnoreCase("Tutorial"))
                    {
                        rm.hasTutorial = true;
                        tutoData = new TutorialData();
                        tutoData.populateWithAttributes(parser);
                        registerObject = tutoData;
                    }
                    else if (tag.equalsIgnoreCase("Music"))
                    {
                        musicData = new MusicData();
                        musicData.populateWithAttributes(parser);
                        registerObject = musicData;
                    }
                    else if (tag.equalsIgnoreCase("Scenery"))
                    {
                        sceneryData = new SceneryData();
                        sceneryData.populateWithAttributes(parser);
                        registerObject = sceneryData;
                    }
                    // A start tag not listed above leaves registerObject unchanged, so its text
                    // goes to the previous object under that tag's name.
                    break;

                // END
                case XmlPullParser.END_TAG:
                    tag = parser.getName();
                    if (tag.equalsIgnoreCase("Mission") ||
                            tag.equalsIgnoreCase("Challenge") ||
                            tag.equalsIgnoreCase("Gate") ||
                            tag.equalsIgnoreCase("Upgrade") ||
                            tag.equalsIgnoreCase("PromisedLand"))
                    {
                        // The id is read when the mission closes, so it has been filled from
                        // attributes or text by then.
                        if (tag.equalsIgnoreCase("Challenge"))
                            PlayerRegistry.getInstance().challengeManager.challengeList.add(rm.id);
                        if (tag.equalsIgnoreCase("PromisedLand"))
                        {
                        }
                        // compute runs only after every child of the mission has been attached;
                        // the mission is stored in the inventory only after that.
                        rm.compute();
                        missionDataList.add(rm);
                    }
                    else if (tag.equalsIgnoreCase("DevilBoat") || tag.equalsIgnoreCase("DevilMummy") || tag.equalsIgnoreCase("DevilWizard"))
                    {
                        // Devils are stored under the type fixed at their start tag, not under a
                        // value from the XML.
                        rm.devils.put(devilData.type, devilData);
                        registerObject = rm;
                    }
                    else if (tag.equalsIgnoreCase("Group") || tag.equalsIgnoreCase("FirstGroup"))
                    {
                        rm.groups.add(gd);
                        registerObject = rm;
                    }
                    else if (tag.equalsIgnoreCase("Treasure"))
                    {
                        // Only Treasure and Scenery get compute at their end tag, after their text
                        // has been filled; the other child types are attached as they are.
                        treasureData.compute();
                        rm.treasures.add(treasureData);
                        registerObject = rm;
                    }
                    else if (tag.equalsIgnoreCase("Opacity"))
                    {
                        // Opacity and Music are single fields, so a second such element in one
                        // mission overwrites the first.
                        rm.opacity = opacityData;
                        registerObject = rm;
                    }
                    else if (tag.equalsIgnoreCase("Tutorial"))
                    {
                        rm.tutorials.add(tutoData);
                        registerObject = rm;
                    }
                    else if (tag.equalsIgnoreCase("Music"))
                    {
                        rm.music = musicData;
                        registerObject = rm;
                    }
                    else if (tag.equalsIgnoreCase("Scenery"))
                    {
                        sceneryData.compute();
                        rm.sceneries.add(sceneryData);
                        registerObject = rm;
                    }
                    break;
                case XmlPullParser.TEXT:
                    if (registerObject != null)
                    {
                        // The text is passed on as a raw string; converting it to the field's type
                        // is left to setField.
                        registerObject.setField(tag, parser.getText());
                    }
                }
                // Any exception from here or from the handlers above ends parsing, and is thrown
                // on, so no partially filled inventory is returned.
                eventType = parser.next();
            }

        }
        catch (Exception e)
        {
            // Wrapping in RuntimeException keeps the original cause while sparing callers a
            // checked exception.
            throw new RuntimeException("Couldn't parse the missions data", e);
        }
        finally
        {
            // Runs on success and on failure, so the parser is always released.
            parser.close();
        }

        return missionDataList;
    }


    /**
     * Sets the field named fieldName on target, or on any of its superclasses, by parsing sValue to
     * the field's type. Only primitive and String fields change. An unknown name, another type or
     * an unparsable value leaves target untouched, and no error is raised.
     */
    public static void setNewMission(Object target, String fieldName, String sValue)
    {
        // getAllFields supplies the fields of the class and its superclasses.
        List<Field> fields = Utils.getAllFields(target.getClass());

        // Find Field to update
        Field targetField = null;
        // The loop does not stop at the first match, so if a name repeats in the hierarchy, the
        // last field in getAllFields' order is the one set.
        for (Field field : fields)
        {
            if (field.getName().equals(fieldName))
            {
                targetField = field;
            }
        }

        // If field found
        if (targetField != null)
        {
            // Types are compared by name. Primitives report names such as int, String reports
            // java.lang.String, and wrappers such as Integer match no branch.
            String type = targetField.getType().getName();
            // Needed so that private fields can be written.
            targetField.setAccessible(true);

            try
            {
                if (type.equals("byte"))
                {
                    targetField.set(target, Byte.parseByte(sValue));
                }
                else if (type.equals("short"))
                {
                    targetField.set(target, Short.parseShort(sValue));
                }
                else if (type.equals("int"))
                {
                    // For example, "12" sets an int field to 12, while "1.5" throws
                    // NumberFormatException, which the catch below swallows.
                    targetField.set(target, Integer.parseInt(sValue));
                }
                else if (type.equals("long"))
                {
                    targetField.set(target, Long.parseLong(sValue));
                }
                else if (type.equals("float"))
                {
                    targetField.set(target, Float.parseFloat(sValue));
                }
                else if (type.equals("double"))
                {
                    targetField.set(target, Double.parseDouble(sValue));
                }
                else if (type.equals("boolean"))
                {
                    // parseBoolean never throws: any text other than true, ignoring case, gives
                    // false, so "yes" sets false.
                    targetField.set(target, Boolean.parseBoolean(sValue));
                }
                else if (type.equals("java.lang.String"))
                {
                    targetField.set(target, sValue);
                }
            }
            catch (Exception e)
            {
            }
        }

    }

}
