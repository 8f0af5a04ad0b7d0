// Stand-in for the app's backend server: the olympiad, test planner, YouTeach, live class and junior practice requests, each in the shape that the app's parser for it reads.
package com.quavodor.standin;

class PracticeRoutes {

    static void register(final StandInServer s) {
    }
}
