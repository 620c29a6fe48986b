/*
 * Holds a tag's name, which is set once in the constructor and read through getName.
 */
package com.example.addonsforminecraft;

/**
 * One tag of the tag strip.
 */
public class Listapp {
    String name;

    public Listapp(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
