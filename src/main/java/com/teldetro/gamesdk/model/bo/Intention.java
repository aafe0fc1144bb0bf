/*
 * Mutable holder for an object and a string; of() creates a fresh one and the setters return it,
 * so calls chain, as in Intention.of().setObj(x).setExt("e").
 */
package com.teldetro.gamesdk.model.bo;

/**
 * The payload of an event handed to the lifecycle observers.
 */
public class Intention {
    private Object obj;
    private String ext;

    public static Intention of() {
        return new Intention();
    }

    public Intention setObj(Object obj) {
        this.obj = obj;
        return this;
    }

    public Intention setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public Object getObj() {
        return obj;
    }

    public String getExt() {
        return ext;
    }
}
