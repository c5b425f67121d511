/*
 * Stand-in (stubs/): a small replacement for the WindowBuilder helper of the same name, which no package
 * registry serves. frEditRO sets it as its focus traversal policy. Written from that caller: a
 * FocusTraversalPolicy that walks the given component array in order, skipping what cannot take focus.
 */
package org.eclipse.wb.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

public class FocusTraversalOnArray extends FocusTraversalPolicy {
	private final Component[] m_Components;

	public FocusTraversalOnArray(Component[] components) {
		m_Components = components;
	}

	private int indexOf(Component component) {
		for (int i = 0; i < m_Components.length; i++) {
			if (m_Components[i] == component) {
				return i;
			}
		}
		return -1;
	}

	private static boolean accept(Component c) {
		return c.isEnabled() && c.isVisible() && c.isDisplayable() && c.isFocusable();
	}

	private Component step(Component from, int delta) {
		int n = m_Components.length;
		int i = indexOf(from);
		for (int k = 1; k <= n; k++) {
			Component c = m_Components[((i < 0 ? (delta > 0 ? -1 : 0) : i) + delta * k % n + n) % n];
			if (accept(c)) {
				return c;
			}
		}
		return from;
	}

	@Override
	public Component getComponentAfter(Container container, Component component) {
		return step(component, 1);
	}

	@Override
	public Component getComponentBefore(Container container, Component component) {
		return step(component, -1);
	}

	@Override
	public Component getFirstComponent(Container container) {
		return m_Components.length == 0 ? null : step(m_Components[m_Components.length - 1], 1);
	}

	@Override
	public Component getLastComponent(Container container) {
		return m_Components.length == 0 ? null : step(m_Components[0], -1);
	}

	@Override
	public Component getDefaultComponent(Container container) {
		return getFirstComponent(container);
	}
}
