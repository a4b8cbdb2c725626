/*
 * Backend stand-in, resumes and their parts, job posts, applications, welfare: the endpoints of this area of the app, answered from the
 * StubServer's in-memory tables.
 */
package com.sytanor.mtpatent.server;

class RecruitApi {
	static void register(StubServer s) {
	}
}
