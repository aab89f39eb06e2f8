/*
 * Wraps one Pet for a reply that carries a single pet.
 */
package com.talnolin.vo.apis;

import com.talnolin.vo.Pet;

public class PetData {
    private Pet pet;

    public Pet getPet() {
        return pet;
    }

    public void setPet(Pet pet) {
        this.pet = pet;
    }
}
