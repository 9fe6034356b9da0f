// Replacement for the Swinger library: only what the launcher calls.
package fr.theshark34.swinger.event;

public interface SwingerEventListener
{
	void onEvent(SwingerEvent e);
}
