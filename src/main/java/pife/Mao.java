/*
 * A hand of cards for one player. pesca and descarta set and clear pescou, which marks a draw
 * already made this turn; calcule puts the cards in formed groups first and records their count in
 * feitas, and orderResto keeps those feitas cards in front and sorts the rest.
 */
package pife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Mao
{
	private List<Carta> cartas;
	private int feitas = 0;
	private boolean pescou = false;
	private boolean isAI;
	private int dificuldade;

	public Mao(boolean isAI, int dificuldade)
	{
		cartas = new ArrayList();
		this.dificuldade = dificuldade;
		this.isAI = isAI;
	}

	public void addCarta(Carta carta)
	{
		cartas.add(carta);
	}

	/**
	 * Removes the card that AI.getDescarte picks.
	 */
	public Carta descarta(Game game, int jogador)
	{
		return cartas.remove(cartas.indexOf(AI.getDescarte(game, jogador)));
	}

	/**
	 * Reorders only when the group count changed. Example: indexes [4,5,6] on nine cards put those
	 * three first, keep the rest in their old order, and set feitas to 3. Returns true when all
	 * nine cards are grouped.
	 */
	public boolean calcule()
	{
		List<Integer> trincas = AI.getTrincas(this, null);
		if(trincas != null)
			if(feitas != trincas.size())
			{
				feitas = trincas.size();
				List<Carta> oldList = new ArrayList(cartas);
				cartas = new ArrayList();
				for (int index : trincas)
				{
					cartas.add(oldList.get(index));
				}
				for (Carta carta : oldList)
				{
					if(!cartas.contains(carta))
						cartas.add(carta);
				}
			}
		return trincas.size() == 9;
	}

	public List<Carta> getCartas()
	{
		return cartas;
	}

	public boolean isAI()
	{
		return isAI;
	}

	public int getFeitas()
	{
		return feitas;
	}

	public void orderByX()
	{
		Collections.sort(cartas, (o1, o2) -> o1.getX() > o2.getX() ? 1 : -1);
	}

	/**
	 * Example: with feitas 3, the first three cards stay and the rest are sorted by valor.
	 */
	public void orderResto()
	{
		List<Carta> cartas_ = new ArrayList(cartas);
		cartas = new ArrayList();
		for (int i = 0; i < feitas; i++)
		{
			cartas.add(cartas_.remove(0));
		}
		Collections.sort(cartas_, (o1, o2) -> o1.getValor() > o2.getValor() ? 1 : -1);
		cartas.addAll(cartas_);
	}

	public int getDificuldade()
	{
		return dificuldade;
	}

	public boolean isPescou()
	{
		return pescou;
	}

	public void setPescou(boolean pescou)
	{
		this.pescou = pescou;
	}

	/**
	 * An empty deck returns false and leaves pescou unchanged.
	 */
	public boolean pesca(Baralho baralho)
	{
		if(baralho.getCartas().size() == 0)
			return false;
		pescou = true;
		cartas.add(baralho.pesca());
		return true;
	}

	/**
	 * Clears pescou, ending the turn's draw state.
	 */
	public void descarta(Descarte descarte, Carta carta)
	{
		descarte.addCarta(carta);
		cartas.remove(carta);
		pescou = false;
	}
}
