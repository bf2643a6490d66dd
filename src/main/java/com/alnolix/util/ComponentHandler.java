package com.alnolix.util;

import java.awt.Component;
import java.awt.Container;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps a list of components and can record, restore, or set their enabled state, optionally down
 * through container children.
 */
public class ComponentHandler {

	private Vector storedComponentsVector = new Vector();
	private Hashtable statusSnapshot = new Hashtable();
	private static final Boolean trueBoolean = Boolean.TRUE;
	private static final Boolean falseBoolean = Boolean.FALSE;

	/**
	 * Adds a component to the stored components
	 */
	public synchronized void addComponent(Component c) {
		storedComponentsVector.add(c);
	}

	/**
	 * Removes a component from the stored components
	 */
	public synchronized void removeComponent(Component c) {
		storedComponentsVector.remove(c);
	}

	/**
	 * Takes "enabled" status snapshots of all stored components
	 * @param searchInContainers if true, submembers of containers will be browsed. If false, only the top components are affected (e.g. panels, dialogs...etc.)
	 */
	public synchronized void takeEnabledStatusSnapshot(boolean searchInContainers) {
		// clear previous informations
		statusSnapshot.clear();
		
		// Take a snapshot of all enabled/disabled components
		for (int i = 0;  i < storedComponentsVector.size(); i++) {
			takeComponentEnabledStatusSnapshot((Component)storedComponentsVector.get(i),searchInContainers);
		}
	}

	/**
	 * Takes "enabled" status snapshot of a component and, if requested, of its children
	 */
	private void takeComponentEnabledStatusSnapshot(Component c, boolean searchInContainers) {
		// Each component maps to its enabled state as a Boolean. Children are visited depth-first
		// after their parent.
		if (!statusSnapshot.contains(c)) {
			statusSnapshot.put(c,(c.isEnabled() ? trueBoolean : falseBoolean));
		}
		if (searchInContainers && (c instanceof java.awt.Container)) {
			java.awt.Component[] arr = ((java.awt.Container)c).getComponents();
			for (int i = 0; i < arr.length; i++) {
				takeComponentEnabledStatusSnapshot(arr[i], true);
			}
		}
	}

	/**
	 * Restaure "enabled"/"disabled" status snapshot of all take components
	 */
	public synchronized void restoreEnabledStatusSnapshot() {
		// restore enabled/disabled elements
		Enumeration e = statusSnapshot.keys();
		// Each recorded component gets back the state it had at snapshot time. The snapshot is
		// then emptied, so a second restore does nothing.
		while (e.hasMoreElements()) {
			Component c = (Component)e.nextElement(); 
			c.setEnabled(((Boolean)statusSnapshot.get(c)).booleanValue());
		}
		// delete status snapshot 
		statusSnapshot.clear();
	}

	/**
	 * Enable or disable all stored components
	 *  @param searchInContainers if true, submembers of containers will be browsed. If false, only the top components are affected (e.g. panels, dialogs...etc.)
	 */
	public synchronized void setEnableAllComponents(boolean enable, boolean searchInContainers) {
		for (int i = 0;  i < storedComponentsVector.size(); i++) {
			enableAllComponents(((Component)storedComponentsVector.get(i)), enable, searchInContainers);
		}
	}

	/**
	 * Enable or disable a component and, if requested, its children
	 * NB: reserverd for internal use
	 */
	private void enableAllComponents(Component c, boolean enable, boolean searchInContainers) {
		// The parent is set before its children. Children are reached only when searchInContainers
		// is true.
		c.setEnabled(enable);
		if (searchInContainers && (c instanceof java.awt.Container)) {
			java.awt.Component[] arr = ((java.awt.Container)c).getComponents();
			for (int i = 0; i < arr.length; i++) {
				enableAllComponents(arr[i],enable, true);
			}
		}
	}

}
