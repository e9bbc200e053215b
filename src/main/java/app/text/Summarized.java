/*
 * Something that has a summary text to show.
 */
package app.text;

public interface Summarized {
    String getSummary();
}
