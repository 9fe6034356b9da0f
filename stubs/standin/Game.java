// Stand-in for the game itself, a host program that is not rebuilt here: it prints what it was
// started with and ends. The stand-in site packs it into the game.jar that the update brings.
package standin;

public class Game
{
	public static void main(String[] args) {
		System.out.println("Jeu lancé : " + String.join(" ", args) + ", mémoire maximum : "
				+ Math.round(Runtime.getRuntime().maxMemory() / 1073741824.0) + " Go");
	}
}
