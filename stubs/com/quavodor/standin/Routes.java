// Stand-in for the app's backend server: the requests it answers, each in the shape that the app's parser for it reads.
package com.quavodor.standin;

import org.json.JSONObject;

class Routes {

    static void register(final StandInServer s) {
        final StandInServer.Store store = s.store;

        // AuthManager.doRegister -> AuthParser.parseRegistrationResponse
        s.on("POST", "/userapi/v1/register", call -> {
            if (call.param("email") != null && store.users.containsKey(call.param("email"))) {
                return StandInServer.error(409, "This e-mail is already registered");
            }
            JSONObject user = store.addUser(call.params);
            store.signedIn = user;
            return new JSONObject().put("status", 1).put("data", new JSONObject()
                    .put("userId", String.valueOf(user.getInt("uid")))
                    .put("Board", user.optString("curriculum_id", user.optString("board", "0")))
                    .put("Grade", user.optString("grade_id", user.optString("grade", "0")))).toString();
        });

        // AuthManager.doLogin -> AuthParser.parseLoginResponse
        s.on("POST", "/userapi/v1/login", call -> {
            JSONObject user = store.users.get(call.param("username"));
            if (user == null || !user.optString("password").equals(call.param("password"))) {
                return StandInServer.error(401, "Invalid username or password");
            }
            store.signedIn = user;
            return new JSONObject().put("status", 1).put("data", new JSONObject()
                    .put("uid", user.getInt("uid"))
                    .put("Board", user.optInt("curriculum_id", user.optInt("board")))
                    .put("Grade", user.optInt("grade_id", user.optInt("grade")))).toString();
        });
    }
}
