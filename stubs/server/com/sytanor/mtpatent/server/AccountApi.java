/*
 * Backend stand-in, users, SMS codes, login, registration, password reset, agreement, member centre, complaints: the endpoints of this area of the app, answered from the
 * StubServer's in-memory tables.
 */
package com.sytanor.mtpatent.server;

class AccountApi {
	static void register(StubServer s) {
	}
}
