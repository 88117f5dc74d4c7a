/*
 * Keeps a copy of a deck's card list: save copies the cards into a private Baralho and clears each
 * card's discard flag, and restore puts them back into a given deck. restore needs a prior save.
 */
package pife;

import java.util.ArrayList;

public class GameSaver
{
	private Baralho baralho;
	private boolean hasRestore = false;

	public void save(Baralho baralho)
	{
		this.baralho = new Baralho();

		this.baralho.getCartas().addAll(new ArrayList<Carta>(baralho.getCartas()));

		for (Carta carta : baralho.getCartas())
		{
			carta.setNoDescarte(false);
		}

		hasRestore = true;
	}

	public void restore(Baralho baralho)
	{
		// The target deck is cleared first, then refilled in the saved order.
		baralho.getCartas().clear();

		baralho.getCartas().addAll(this.baralho.getCartas());

		hasRestore = false;
	}

	public boolean hasRestore()
	{
		return hasRestore;
	}
}
