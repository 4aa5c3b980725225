package com.alterel.android.opensea.util;

import android.content.res.XmlResourceParser;

import java.lang.reflect.Field;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Base class for items filled by reflection from XML attributes; subclasses declare fields named
 * after the attributes.
 */
public class XmlPopulater {

	/** Sets the fields of this object from the attributes of the current XML node.
	 *  An attribute matches a field with the same name, or with the name prefixed
	 *  by "m" and an initial uppercase letter.

				Example XML node :
				
      			<upgrade id="0" availableAt="0" interfaceDone="true" time="990"/>
      			
      			Corresponding class Upgrade		
				public class Upgrade extends XmlPopulater {
					public int id;
					public int availableAt;
					public boolean interfaceDone;
					public int time;
				}
	**/
	public void populateWithAttributes(XmlPullParser parser) {
		int nb = parser.getAttributeCount();
		for (int i = 0; i < nb; i++) {
			// Attributes with no matching field are skipped.
			Field field = getFieldFromXml(parser.getAttributeName(i));
			if (field != null) {
				setField(field, parser.getAttributeValue(i));
			}
		}
	}
	
	/**
	 * Returns the first field named either attrName or "m" + capitalized attrName, e.g. "id"
	 * matches "id" or "mId"; null when neither exists. Throws on an empty attrName because of
	 * substring(0,1).
	 */
	public Field getFieldFromXml(String attrName) {
		// Retrieve all class fields (public, protected, private...) as we may have private fields
		List<Field> fields = Utils.getAllFields(this.getClass());
		
		String pubName = attrName; // in case attribute name is public
		String privName = "m" + attrName.substring(0,1).toUpperCase() + attrName.substring(1); // in case attribute name is private
		for (Field field : fields) {
			if (field.getName().equals(pubName) || field.getName().equals(privName)) {
				return field;
			}
		}
		return null;
	}
	
	private void setField(Field field, String sValue) {
		String type = field.getType().getName();
		// Allows writing private and protected fields.
		field.setAccessible(true);
		
		try {
			// Only primitive and String fields are set; any other type is left unchanged.
			if (type.equals("byte")) {
				field.set(this, Byte.parseByte(sValue) );
			}
			else if (type.equals("short")) {
				field.set(this, Short.parseShort(sValue) );
			}
			else if (type.equals("int")) {
				field.set(this, Integer.parseInt(sValue) );
			}				
			else if (type.equals("long")) {
				field.set(this, Long.parseLong(sValue) );
			}
			else if (type.equals("float")) {
				field.set(this, Float.parseFloat(sValue) );
			}
			else if (type.equals("double")) {
				field.set(this, Double.parseDouble(sValue) );
			}
			else if (type.equals("boolean")) {
				field.set(this, Boolean.parseBoolean(sValue) );
			}
			else if (type.equals("java.lang.String")) {
				field.set(this, sValue );
			}
		} catch (Exception e) {
			// A value that doesn't parse leaves the field at its default, and is reported.
			e.printStackTrace();
		}
	}

	public void setField(String sFieldName, String sValue) {
		Field field = getFieldFromXml(sFieldName);
		if (field != null) {
			setField(field, sValue);
		}
	}
	
	/** Convenient method to get an attribute value from its name
	 */
	public static String getValueFromParser(XmlResourceParser xml, String attrName) {
		// Returns null when the attribute is absent; the first match wins.
		String value = null;
		int nb = xml.getAttributeCount();
		for (int i = 0; i < nb; i++) {
			if (xml.getAttributeName(i).equals(attrName)) {
				value = xml.getAttributeValue(i);
				break;
			}
		}
		return value;
	}
}
