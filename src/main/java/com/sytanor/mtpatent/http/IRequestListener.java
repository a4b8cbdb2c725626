package com.sytanor.mtpatent.http;

public interface IRequestListener {
    /**
     * Receives a result code, message and payload, tagged with a class name.
     */
    public abstract void notify(String class_name, String code, String msg, Object data);
}
