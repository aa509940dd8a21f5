/*
 * An immutable value for one quote: its text, author and id, all fixed at construction and read
 * through getters, with no validation of null or empty values.
 */
package model;

/**
 * One quote from the server; the id is kept as the server's text.
 */
public class Quote {

    private String text;
    private String author;
    private String id;

    public Quote(String text, String author, String id) {
        this.text = text;
        this.author = author;
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public String getAuthor() {
        return author;
    }

    public String getId() {
        return id;
    }
}
