/*
 * Something that has a title to show.
 */
package app.text;

public interface Labeled {
    String getTitle();
}
