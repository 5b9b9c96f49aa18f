/*
 * Shares a bitmap through the ShareSDK one-key share panel with fixed title, text and site values.
 * Also renders a string as a 300 by 300 black-and-white QR code bitmap with ZXing.
 */
package com.jy.makef.utils;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

public class ShareUtils {
     public static final int CODE_WIDTH = 300;
     public static final int CODE_HEIGHT = 300;

     public static final void share(Bitmap bitmap){
          // The panel is shown with the context MobSDK holds, so the SDK must already be
          // initialized; the URL fields are left empty.
          OnekeyShare oks = new OnekeyShare();
          //关闭sso授权
          oks.disableSSOWhenAuthorize();
          // title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用
          oks.setTitle("交友");
          // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
          oks.setTitleUrl("");
          // text是分享文本，所有平台都需要这个字段
          oks.setText("交友");
          // url在微信、微博，Facebook等平台中使用
          oks.setUrl("");
          // setImageData是通过传入bitmap图片分享（本地图片），仅在微信（好友和朋友圈）中使用
          oks.setImageData(bitmap);
          // site是分享此内容的网站名称，仅在QQ空间使用
          oks.setSite("虾拍");
          // siteUrl是分享此内容的网站地址，仅在QQ空间使用
          oks.setSiteUrl("");
          // 启动分享GUI
          oks.show(MobSDK.getContext());
     }

     public static final Bitmap createQr(String content, Context context){
          QRCodeWriter qrCodeWriter = new QRCodeWriter();
          //设置参数
          Map<EncodeHintType, String> hints = new HashMap<>();
          // Margin 0 removes the quiet zone ZXing would otherwise add, so the code fills the whole
          // 300-pixel square. The content is encoded as UTF-8.
          hints.put(EncodeHintType.MARGIN, "0");
          hints.put(EncodeHintType.CHARACTER_SET, "utf8");

          try {
               //描述矩阵对象。用户输出一张图片
               BitMatrix bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, CODE_WIDTH, CODE_HEIGHT, hints);
               int pixels[] = new int[CODE_WIDTH * CODE_HEIGHT];
               for (int y = 0; y < CODE_WIDTH; ++y) {
                    for (int x = 0; x < CODE_HEIGHT; ++x) {
                         //判断二维码点所在位置是否是true，若是，将它设定为黑色
                         if (bitMatrix.get(y, x)) {
                              // Pixels are laid out row by row: opaque black for set modules,
                              // opaque white otherwise. For example, y 1 and x 2 land at 1 × 300 +
                              // 2 = 302.
                              pixels[y * CODE_WIDTH + x] = 0xff000000;
                         }else{
                              pixels[y * CODE_WIDTH + x] = 0xffffffff;
                         }
                         // 下面这里按照二维码的算法，逐个生成二维码的图片，
                         // 两个for循环是图片横列扫描的结果

                    }
               }
               return Bitmap.createBitmap(pixels, CODE_WIDTH, CODE_HEIGHT,
                       Bitmap.Config.ARGB_8888);

          } catch (Exception e){
          }
          // Any encoding failure is swallowed and null is returned, so callers must check the
          // result.
          return  null;
     }
}
