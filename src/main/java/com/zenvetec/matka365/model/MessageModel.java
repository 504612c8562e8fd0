/*
 * Pairs a message text with its sender; MessageRVAdapter shows it as a user row only when sender
 * is exactly "user".
 */
package com.zenvetec.matka365.model;

public class MessageModel {

    private String message, sender;

    public MessageModel(String message, String sender) {
        this.message = message;
        this.sender = sender;
    }

    public String getMessage() {
        return message;
    }

    public String getSender() {
        return sender;
    }
}
