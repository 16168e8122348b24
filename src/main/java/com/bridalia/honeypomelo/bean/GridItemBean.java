/*
 * Holds one grid cell's state: an int type, a title and two independent boolean flags, choice and
 * allChoice.
 */
package com.bridalia.honeypomelo.bean;

public class GridItemBean {
    private int type;
    private boolean choice;
    private boolean allChoice;
    private String title;


    /**
     * Sets all four fields at once; each setter afterwards changes one field on its own.
     */
    public GridItemBean(int type, boolean choice, boolean allChoice, String title) {
        this.type = type;
        this.choice = choice;
        this.allChoice = allChoice;
        this.title = title;
    }

    /**
     * Leaves type at 0, both flags false and the title null.
     */
    public GridItemBean() {
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isAllChoice() {
        return allChoice;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setAllChoice(boolean allChoice) {
        this.allChoice = allChoice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
