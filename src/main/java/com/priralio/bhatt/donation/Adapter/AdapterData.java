package com.priralio.bhatt.donation.Adapter;

/**
 * One category of the grid: its picture (a drawable id) and its name.
 */
public class AdapterData {
    private int image;
    private String name;

    public AdapterData(int image, String name) {
        this.image = image;
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
