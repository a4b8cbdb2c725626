/*
 * Backend stand-in, enterprises, IP services and evaluations: the endpoints of this area of the app, answered from the
 * StubServer's in-memory tables.
 */
package com.sytanor.mtpatent.server;

class ServiceApi {
	static void register(StubServer s) {
	}
}
