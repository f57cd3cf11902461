/*
 * Immutable id and name pair, ordered by name only; the id plays no part, so two equal names
 * compare as 0.
 */
package fh.kaerntencard.categories;

import java.io.Serializable;
import java.text.Collator;
import java.util.Locale;

/**
 * A category of destinations; categories sort by name.
 */
public class Category implements Serializable, Comparable<Category> {

	private static final long serialVersionUID = 1L;

	private final int id;
	private final String name;

	public Category(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public int compareTo(Category other) {
		// Unlike String.compareTo, which puts Ä after Z, the German collator sorts Ärzte between
		// Apotheken and Bergbahnen.
		return Collator.getInstance(Locale.GERMAN).compare(name, other.name);
	}
}
