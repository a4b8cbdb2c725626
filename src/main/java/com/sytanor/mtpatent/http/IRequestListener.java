package com.sytanor.mtpatent.http;

public interface IRequestListener {
    /**
     * Receives a result code, message and payload, tagged with the request's action.
     */
    public abstract void notify(String action, String code, String msg, Object data);
}
