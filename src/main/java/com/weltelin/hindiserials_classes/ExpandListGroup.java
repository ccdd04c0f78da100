package com.weltelin.hindiserials_classes;

import java.util.ArrayList;

/**
 * A group of the FAQ list: its title and the children shown when it is expanded.
 */
public class ExpandListGroup {
	private String name;
	private ArrayList<ExpandListChild> items;
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public ArrayList<ExpandListChild> getItems()
	{
		return items;
	}
	
	public void setItems(ArrayList<ExpandListChild> items)
	{
		this.items = items;
	}
}
