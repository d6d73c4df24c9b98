// Stand-in for the platform's value of a business object: properties by name, and the name of its key.
package com.dornemex.bos.dao;

public interface IObjectValue {
	Object get(String key);

	void put(String key, Object value);

	String getPKField();
}
