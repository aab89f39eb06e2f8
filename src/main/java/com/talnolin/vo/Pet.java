/*
 * Carries one pet's profile, a set of plain fields plus two typed lists, and lets Android pass it
 * between components as a Parcelable. writeToParcel flattens the fields in one fixed sequence, and
 * the protected Parcel constructor reads them back in that same sequence, so the two must change
 * together. CREATOR is what the platform calls to rebuild a Pet or to allocate an array of them.
 * Equality and hashing depend on petdesc alone, and toString dumps the fields for inspection.
 */
package com.talnolin.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnolin.vo.apis.MedicalRecordObj;
import com.sortlistview.SortModel;

import java.util.List;

public class Pet implements Parcelable {
    private String uid;
    private String pid;
    private String peticon;
    private String petname;
    private int    pettype;
    private int    petsex;
    private String petvariety;
    private String petbirthday;
    private int    petvaccine;
    private String petvaccinetime;
    private int    petprophylactic;
    private int    petrepellent;
    private int    petmedical;
    private String petmedicalname;
    private String petweight;
    private String petdesc;
    private String commonfood; //常吃食物
    private String food; //常吃食物
    private String variety;//狗零食

    /**
     * Public flag with no accessor; it is carried through the Parcel as a single byte, so its
     * value survives a round trip.
     */
    public boolean isChecked;

    /**
     * May be null; writeTypedList then records a negative length, and createTypedArrayList hands
     * back null rather than an empty list.
     */
    public List<MedicalRecordObj> medicalrecords;

    /**
     * Public int with no accessor, parceled directly after medicalrecords.
     */
    public int isexistmedicalrecord;

    public List<MedicalRecordObj> getMedicalrecords() {
        return medicalrecords;
    }

    public void setMedicalrecords(List<MedicalRecordObj> medicalrecords) {
        this.medicalrecords = medicalrecords;
    }

    /**
     * Has no getter or setter and is absent from toString, but it is the last item written to and
     * read from the Parcel.
     */
    public List<SortModel> pettypes;


    public String getFood() {
        return food;
    }

    public void setFood(String food) {
        this.food = food;
    }

    public String getVariety() {
        return variety;
    }

    public void setVariety(String variety) {
        this.variety = variety;
    }

    public String getCommonfood() {
        return commonfood;
    }

    public void setCommonfood(String commonfood) {
        this.commonfood = commonfood;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPeticon() {
        return peticon;
    }

    public void setPeticon(String peticon) {
        this.peticon = peticon;
    }

    public String getPetname() {
        return petname;
    }

    public void setPetname(String petname) {
        this.petname = petname;
    }

    public int getPettype() {
        return pettype;
    }

    public void setPettype(int pettype) {
        this.pettype = pettype;
    }

    public int getPetsex() {
        return petsex;
    }

    public void setPetsex(int petsex) {
        this.petsex = petsex;
    }

    public String getPetvariety() {
        return petvariety;
    }

    public void setPetvariety(String petvariety) {
        this.petvariety = petvariety;
    }

    public String getPetbirthday() {
        return petbirthday;
    }

    public void setPetbirthday(String petbirthday) {
        this.petbirthday = petbirthday;
    }

    public int getPetvaccine() {
        return petvaccine;
    }

    public void setPetvaccine(int petvaccine) {
        this.petvaccine = petvaccine;
    }

    public String getPetvaccinetime() {
        return petvaccinetime;
    }

    public void setPetvaccinetime(String petvaccinetime) {
        this.petvaccinetime = petvaccinetime;
    }

    public int getPetprophylactic() {
        return petprophylactic;
    }

    public void setPetprophylactic(int petprophylactic) {
        this.petprophylactic = petprophylactic;
    }

    public int getPetrepellent() {
        return petrepellent;
    }

    public void setPetrepellent(int petrepellent) {
        this.petrepellent = petrepellent;
    }

    public int getPetmedical() {
        return petmedical;
    }

    public void setPetmedical(int petmedical) {
        this.petmedical = petmedical;
    }

    public String getPetmedicalname() {
        return petmedicalname;
    }

    public void setPetmedicalname(String petmedicalname) {
        this.petmedicalname = petmedicalname;
    }

    public String getPetweight() {
        return petweight;
    }

    public void setPetweight(String petweight) {
        this.petweight = petweight;
    }

    public String getPetdesc() {
        return petdesc;
    }

    public void setPetdesc(String petdesc) {
        this.petdesc = petdesc;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result=false;
        if (this == obj) {
            return true;
        }
        // Compares exact classes rather than using instanceof, so a subclass instance never equals
        // a plain Pet.
        if ((obj == null) || (obj.getClass() != this.getClass()))
            return false;
        Pet pet = (Pet) obj;
        result=petdesc != null ? petdesc.equals(pet.petdesc) : pet.petdesc == null;
        return result;
    }

    @Override
    public int hashCode() {
        return petdesc != null ? petdesc.hashCode() : 0;
    }

    public Pet() {
    }

    @Override
    public String toString() {
        return "Pet{" +
                "uid='" + uid + '\'' +
                ", pid='" + pid + '\'' +
                ", peticon='" + peticon + '\'' +
                ", petname='" + petname + '\'' +
                ", pettype=" + pettype +
                ", petsex=" + petsex +
                ", petvariety='" + petvariety + '\'' +
                ", petbirthday='" + petbirthday + '\'' +
                ", petvaccine=" + petvaccine +
                ", petvaccinetime='" + petvaccinetime + '\'' +
                ", petprophylactic=" + petprophylactic +
                ", petrepellent=" + petrepellent +
                ", petmedical=" + petmedical +
                ", petmedicalname='" + petmedicalname + '\'' +
                ", petweight='" + petweight + '\'' +
                ", petdesc='" + petdesc + '\'' +
                ", commonfood='" + commonfood + '\'' +
                ", food='" + food + '\'' +
                ", variety='" + variety + '\'' +
                ", isChecked=" + isChecked +
                ", medicalrecords=" + medicalrecords +
                ", isexistmedicalrecord=" + isexistmedicalrecord +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.pid);
        dest.writeString(this.peticon);
        dest.writeString(this.petname);
        dest.writeInt(this.pettype);
        dest.writeInt(this.petsex);
        dest.writeString(this.petvariety);
        dest.writeString(this.petbirthday);
        dest.writeInt(this.petvaccine);
        dest.writeString(this.petvaccinetime);
        dest.writeInt(this.petprophylactic);
        dest.writeInt(this.petrepellent);
        dest.writeInt(this.petmedical);
        dest.writeString(this.petmedicalname);
        dest.writeString(this.petweight);
        dest.writeString(this.petdesc);
        dest.writeString(this.commonfood);
        dest.writeString(this.food);
        dest.writeString(this.variety);
        // The boolean is stored as byte 1 or byte 0, and the constructor turns any nonzero byte
        // back into true.
        dest.writeByte(isChecked ? (byte) 1 : (byte) 0);
        dest.writeTypedList(medicalrecords);
        dest.writeInt(this.isexistmedicalrecord);
        dest.writeTypedList(pettypes);
    }

    /**
     * Rebuilds a Pet by reading values in the same order writeToParcel wrote them; the stream
     * carries no field tags, so any mismatch puts values into the wrong fields.
     */
    protected Pet(Parcel in) {
        this.uid = in.readString();
        this.pid = in.readString();
        this.peticon = in.readString();
        this.petname = in.readString();
        this.pettype = in.readInt();
        this.petsex = in.readInt();
        this.petvariety = in.readString();
        this.petbirthday = in.readString();
        this.petvaccine = in.readInt();
        this.petvaccinetime = in.readString();
        this.petprophylactic = in.readInt();
        this.petrepellent = in.readInt();
        this.petmedical = in.readInt();
        this.petmedicalname = in.readString();
        this.petweight = in.readString();
        this.petdesc = in.readString();
        this.commonfood = in.readString();
        this.food = in.readString();
        this.variety = in.readString();
        this.isChecked = in.readByte() != 0;
        // createTypedArrayList uses MedicalRecordObj.CREATOR to rebuild each element, so that
        // class must also write and read its own fields in matching order.
        this.medicalrecords = in.createTypedArrayList(MedicalRecordObj.CREATOR);
        this.isexistmedicalrecord = in.readInt();
        this.pettypes = in.createTypedArrayList(SortModel.CREATOR);
    }

    /**
     * Static factory the Android framework looks up to recreate Pets from a Parcel; newArray
     * returns an array of the requested size whose slots are all null.
     */
    public static final Creator<Pet> CREATOR = new Creator<Pet>() {
        @Override
        public Pet createFromParcel(Parcel source) {
            return new Pet(source);
        }

        @Override
        public Pet[] newArray(int size) {
            return new Pet[size];
        }
    };
}
