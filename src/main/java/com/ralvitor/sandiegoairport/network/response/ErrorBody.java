/*
 * Mutable holder of an error body's message and status; either stays null when the body lacks it,
 * since status is a boxed Integer.
 */
package com.ralvitor.sandiegoairport.network.response;

/** The JSON body of an HTTP error, e.g. {"message": "Unauthenticated. Invalid Master token."}. */
public class ErrorBody {
    private String message;
    private Integer status;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
}
