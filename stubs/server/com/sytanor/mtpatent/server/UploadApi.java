/*
 * Backend stand-in, picture upload (upload/upload22.htm); the files it stores are served back by StubServer: the endpoints of this area of the app, answered from the
 * StubServer's in-memory tables.
 */
package com.sytanor.mtpatent.server;

class UploadApi {
	static void register(StubServer s) {
	}
}
