/*
 * Holds a note text with an optional title.
 */
package com.bt7086.forumapp.service.gson;

public class NoteObject {

	public String Note;
	public String TITLE;

	public NoteObject(String Note,String TITLE) {
		this.Note = Note;
		this.TITLE = TITLE;
	}
	
	/**
	 * This constructor leaves TITLE null.
	 */
	public NoteObject(String Note) {
		this.Note = Note;
	}
}
