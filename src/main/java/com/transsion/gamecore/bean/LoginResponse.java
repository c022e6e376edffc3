/*
 * Mutable holder for the token and uid strings of a login response.
 */
package com.transsion.gamecore.bean;

public class LoginResponse {
        public String token;
        public String uid;

        @Override
        public String toString() {
            return "LoginResponse{" +
                    ", uid='" + uid + '\'' +
                    ", token='" + token + '\'' +
                    '}';
        }
}
