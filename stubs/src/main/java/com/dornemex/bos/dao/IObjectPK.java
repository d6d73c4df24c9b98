// Stand-in for the platform's primary key of an entity.
package com.dornemex.bos.dao;

public interface IObjectPK {
	String toString();
}
