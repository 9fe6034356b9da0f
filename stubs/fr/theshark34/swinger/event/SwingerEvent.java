// Replacement for the Swinger library: only what the launcher calls.
package fr.theshark34.swinger.event;

import java.util.EventObject;

public class SwingerEvent extends EventObject
{
	public SwingerEvent(Object source) {
		super(source);
	}
}
