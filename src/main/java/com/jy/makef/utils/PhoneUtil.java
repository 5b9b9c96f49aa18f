/*
 * Reads every phone-number row from the device contacts provider and returns each one as a
 * PhoneDto of display name and number; NUM and NAME expose the same column names to callers.
 */
package com.jy.makef.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.jy.makef.professionalwork.Message.bean.PhoneDto;

import java.util.ArrayList;
import java.util.List;

public class PhoneUtil {
     private static Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
     public static final String NUM  =  ContactsContract.CommonDataKinds.Phone.NUMBER;
     public static final String NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME ;
     public static final List<PhoneDto> getPhone(Context context){
          List<PhoneDto> phoneDtos = new ArrayList<>();
          // The query has no selection or sort order and needs the contacts read permission. A
          // contact with two numbers yields two rows and so two entries, in provider order.
          ContentResolver resolver = context.getContentResolver();
          //获取联系人电话
          Cursor phoneCursor =resolver.query(phoneUri,
                  new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER, //电话
                          ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME  },//联系人姓名
                  null,
                  null,
                  null);
          while (phoneCursor.moveToNext()){
               // Name and number are read by column name, so the order of the projection array
               // does not matter.
               String name= phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME ));
               String tel = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
               phoneDtos.add(new PhoneDto(name,tel));
          }
          phoneCursor.close();
          return phoneDtos;
     }
}
