/*
 * Sends pet requests through EasyAPI and keeps a static in-process registry of PetListener
 * objects. addPet and delPet make no request; they only tell each registered listener, in
 * registration order, that a pet was added or removed. submitMedicalRecord packs its text fields
 * and pictures into one positional array before sending.
 */
package com.talnolin.controllers;

import com.talnolin.base.dao.wrapper.EasyAPI;
import com.talnolin.base.utils.Lg;
import com.talnolin.hardcore.URLS;
import com.talnolin.vo.Pet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PetController {

    public static void getVarietiesPet(int selectedId, Object tagObject) {
        EasyAPI.getInstance().execute(URLS.GET_VarietiesPet, tagObject);
    }

    public interface PetListener {
        void onAdd(Pet pet);

        void onDel(Pet pet);
    }

    /**
     * Shared by the whole process; a listener stays here until removeListener is called with it.
     */
    private static List<PetListener> listeners = new ArrayList<>();

    public static void addListener(PetListener listener) {
        // Registering the same listener twice keeps one entry, so it is notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(PetListener listener) {
        listeners.remove(listener);
    }

    public static void addPet(Pet pet) {
        for (PetListener petListener : listeners) {
            petListener.onAdd(pet);
        }
    }

    public static void delPet(Pet pet) {
        for (PetListener petListener : listeners) {
            petListener.onDel(pet);
        }
    }

    public static void submitMedicalRecord(String token, String petId, final String disease_str, final String disease_time_str, final String hospitalizing_time_str, final String hospital_str, List<File> picFiles, Object tagObject) {
        // Slots 0 to 5 hold the text fields and slots 6 to 19 hold up to 14 pictures; unused slots
        // stay null, so with two pictures slots 8 to 19 are null.
        Object[] args = new Object[20];
        args[0] = token;
        args[1] = petId;
        args[2] = disease_str;
        args[3] = disease_time_str;
        args[4] = hospitalizing_time_str;
        args[5] = hospital_str;
        if (picFiles != null && picFiles.size() > 0) {
            for (int i = 0; i < picFiles.size(); i++) {
                if (i < picFiles.size()) {
                    args[6 + i] = picFiles.get(i);

                }
            }
        }
        // The whole array is passed as the varargs, so EasyAPI sees all 20 positions, including
        // the null ones.
        EasyAPI.getInstance().execute(URLS.GET_medical_record_add, tagObject, args);

        Lg.e("-----上传宠物病历------");
    }

    public static void getMedicalRecordDetails(String token, String petId, int page, Object tagObject) {
        EasyAPI.getInstance().execute(URLS.GET_medical_record, tagObject,
                token, petId, page);
    }

    public static void delMedicalRecord(Object tagObject,String token,String recordId) {
        EasyAPI.getInstance().execute(URLS.DEL_medical_record, tagObject,token,recordId);
    }

    public static void delAllMedicalRecord(Object tagObject,String token,String pid) {
        EasyAPI.getInstance().execute(URLS.DEL_ALL_medical_record, tagObject,token,pid);
    }
}
