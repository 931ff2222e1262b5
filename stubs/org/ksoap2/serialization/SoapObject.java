// Small replacement for ksoap2 (org.ksoap2), written for this project: an element with
// named properties. In a response a text-only element is read as its text (a String),
// an element with child elements (or an empty one) as a nested SoapObject.
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {

	public String namespace;
	public String name;
	ArrayList<String> names = new ArrayList<String>();
	ArrayList<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public void addProperty(PropertyInfo propertyInfo) {
		addProperty(propertyInfo.name, propertyInfo.value);
	}

	public void addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	public int getPropertyCount() {
		return values.size();
	}
}
