// Stand-in for the app's backend server: the ask-and-answer, doubts and challenge requests, each in the shape that the app's parser for it reads.
package com.quavodor.standin;

class AskRoutes {

    static void register(final StandInServer s) {
    }
}
