/*
 * Carries the logout reply as a mutable bean: a message text and an Integer status, both null
 * until set.
 */
package com.ralvitor.sandiegoairport.network.response;

/** Answer of POST user/logout. */
public class LogOutResponse {
    private String message;
    private Integer status;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
}
