package com.alnolix.util.auth;

import java.io.Serializable;
import java.security.Principal;

/**
 * A principal known by its name alone.
 */
public class BasicPrincipal implements Principal, Serializable {

    /** The name. */
    private final String name;

    /**
     * Instantiates a new principal.
     *
     * @param name the name
     */
    public BasicPrincipal(String name) {
        this.name = name;
    }

    /*
     * @see java.security.Principal#getName()
     */
    public String getName() {
        return name;
    }

    /*
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o) {
        return (o instanceof BasicPrincipal) && name.equals(((BasicPrincipal) o).name);
    }

    /*
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        return name.hashCode();
    }

    /*
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return name;
    }
}
