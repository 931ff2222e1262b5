// Small replacement for ksoap2 (org.ksoap2), written for this project: a named request parameter.
package org.ksoap2.serialization;

public class PropertyInfo {

	public String name;
	public Object value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
