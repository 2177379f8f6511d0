package com.sylalix.keypsd.learnpoemsfinal.CommonMethodsForProject;

import android.os.Bundle;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.ContentHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.CommonVariables;

import java.io.Serializable;

public class ContentMethods implements Serializable {

    CommonVariables cv;

    //**********************************************************************************************
    //*   CONSTRUCTOR METHOD

    ContentMethods(CommonVariables mv) {
        this.cv = mv;
    }

    //* CONSTRUCTOR METHOD
    //**********************************************************************************************
    //*   CONTENT TEXT FORMATTING METHODS

    /**
     * This method gets raw content and returns seperat content
     *
     * @param sonuc This is the content that will be proceeded
     * @return This is seperated content
     */
    public static String[] seperateThePoemIntoVerses(String sonuc) {
        // Index 0 holds the whole poem without its leading blank lines. Each later index holds one
        // stanza, with its lines joined by "\n". For example, "A\nB\n\nC" gives {"A\nB\n\nC",
        // "A\nB", "C"}. The text needs a non-blank line, or the loop below runs past the array.
        // Trailing blank lines (spaces or a CRLF's "\r" too) are dropped, so every blank line has a
        // non-blank line after it.
        String[] tumSatirSatirSiir = sonuc.replaceAll("\\s+$", "").split("\n");
        String[] tumYeniSatirSiir;
        String[] tumYeniSatirSiir2;
        int baslangic = 0;
        int bitis = 0;
        int bitisSayisi = 0;

        while (tumSatirSatirSiir[baslangic].trim().equals("")) {
            baslangic++;
        }

        // Counts the blank lines in each run beyond the first one, so a run of blanks acts as a
        // single stanza break. For example, "A\n\n\nB" gives bitisSayisi 1.
        for (int index = baslangic; index < tumSatirSatirSiir.length; index++) {
            if (tumSatirSatirSiir[index].trim().equals("")) {
                bitis = index;
                while (tumSatirSatirSiir[bitis+1].trim().equals("")) {
                    bitisSayisi++;
                    bitis = bitis + 1;
                }
                index = bitis;
            }
        }

        //bitisten sora fazlaliklar isleniyor.
        tumYeniSatirSiir = new String[tumSatirSatirSiir.length - baslangic - bitisSayisi];

        // Copies lines while skipping the leading blanks. After the first blank line of a run, the
        // rest of that run is skipped.
        int secilenIndex = baslangic;
        for (int index = 0; index < tumYeniSatirSiir.length; index++, secilenIndex++) {

            if (secilenIndex >= tumSatirSatirSiir.length) {
                break;
            }
            tumYeniSatirSiir[index] = tumSatirSatirSiir[secilenIndex];

            if (tumSatirSatirSiir[secilenIndex].trim().equals("")) {

                boolean durum = true;
                while (durum) {

                    if (tumSatirSatirSiir[secilenIndex+1].trim().equals("")) {
                        secilenIndex++;
                    } else {
                        durum = false;
                    }

                }

            }

        }

        int sayac = 0;
        for (int i = 0; i < tumSatirSatirSiir.length; i++) {
            if (tumSatirSatirSiir[i].trim().equals("")) {
                sayac++;
            }
        }


        // sayac counts every blank line. Removing the leading blanks and the extra blanks leaves
        // one per stanza break. One slot is added for the whole text and one for the first stanza.
        tumYeniSatirSiir2 = new String[sayac - baslangic - bitisSayisi + 1 + 1];

        for (int i = 0; i < tumYeniSatirSiir2.length; i++) {
            tumYeniSatirSiir2[i] = "";

        }

        int sira = 1;
        for (int i = 0; i < tumYeniSatirSiir.length; i++) {

            tumYeniSatirSiir2[0] = tumYeniSatirSiir2[0] + tumYeniSatirSiir[i];
            if (i != (tumYeniSatirSiir.length - 1)) {
                tumYeniSatirSiir2[0] = tumYeniSatirSiir2[0] + "\n";
            }

            // A blank line moves on to the next stanza slot.
            if (tumYeniSatirSiir[i].trim().equals("")) {
                sira++;
            } else {
                tumYeniSatirSiir2[sira] = tumYeniSatirSiir2[sira] + tumYeniSatirSiir[i];
                if (i != (tumYeniSatirSiir.length - 1)) {
                    // A newline is added only between lines of the same stanza, so no stanza ends
                    // with "\n".
                    if (!tumYeniSatirSiir[i + 1].trim().equals("")) {
                        tumYeniSatirSiir2[sira] = tumYeniSatirSiir2[sira] + "\n";
                    }
                }
            }
        }

        return tumYeniSatirSiir2;
    }

    //* CONTENT TEXT FORMATTING METHODS
    //**********************************************************************************************
    //*   CONTENT CODES WHICH CAN BE GOT FROM COMMON VARIABLES

    /**
     * This method returns section id.
     *
     * @return This is the section id. It returns 0 if it does not find it.
     */
    public int getSectionId() {

        int sectionId = 0;
        Bundle extras = cv.activity.getIntent().getExtras();
        if (extras != null) {
            // getInt gives 0 when the key is absent.
            sectionId = extras.getInt("section_id");
        }

        return sectionId;
    }

    /**
     * This method returns poem id.
     *
     * @return This is the poem id. It returns empty string if it does not find it.
     */
    public String getContentId() {

        String idPoem = "";
        Bundle extras = cv.activity.getIntent().getExtras();
        if (extras != null) {
            // "" is kept only when there are no extras. If extras exist without the key, getString
            // gives null.
            idPoem = extras.getString("content_id");
        }

        return idPoem;
    }

    public String getVerseId() {

        String verseId = "";
        Bundle extras = cv.activity.getIntent().getExtras();
        if (extras != null) {
            // Same rule as getContentId: null when extras exist but lack "verse_id".
            verseId = extras.getString("verse_id");
        }

        return verseId;
    }

    /**
     * This method returns section name according to section code.
     *
     * @param sectionCode This is the code of the section.
     * @return This is the name of the section.
     */
    public String getContentName(int sectionCode) {
        return ContentHelper.getContentName(cv.activity, sectionCode);
    }


    //* CONTENT CODES WHICH CAN BE GOT FROM COMMON VARIABLES
    //**********************************************************************************************
}
