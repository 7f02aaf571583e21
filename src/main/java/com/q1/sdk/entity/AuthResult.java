package com.q1.sdk.entity;

/**
 * A real-name query's outcome: the age and the status (1 adult, 2 minor, 0 unknown).
 */
public class AuthResult {

    private int result;
    private int idAuth;
    private int age;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getIdAuth() {
        return idAuth;
    }

    public void setIdAuth(int idAuth) {
        this.idAuth = idAuth;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
