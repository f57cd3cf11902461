/*
 * Lets fragments read and change the category chosen in their host activity.
 */
package fh.kaerntencard.categories;

public interface CategoryHandler {
	public Category getCurrentCategory();
	public void setCurrentCategory(Category category);
}
