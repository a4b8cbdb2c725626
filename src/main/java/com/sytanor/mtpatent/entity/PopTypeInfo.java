/*
 * Bean for one drop-down row, filled through its setters; name starts null and isSelected starts
 * false.
 */
package com.sytanor.mtpatent.entity;

/**
 * One row of a drop-down list built from a string-array (SourceArrUtil): its text and whether it
 * is the current choice.
 */
public class PopTypeInfo {
    private String name;
    /**
     * Nothing here clears other rows, so keeping a single chosen row is the caller's job.
     */
    private boolean isSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
