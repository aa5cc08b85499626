/*
 * Looks up resources by name, preferring the skin Resources that SkinManager holds and falling
 * back to the app's own resources. Most getters first check whether a skin is loaded, then ask the
 * skin for the name and use the default when getIdentifier returns 0; the id, layout, widget,
 * anim, dimen and raw getters read the skin with no fallback. changeSkin walks a map from views or
 * view ids to resource names, where capital letters in a name pick which property to set.
 */
package com.alvovik.account.util.skin;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.util.ActivityLib;
import com.alvovik.account.util.FileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import pl.droidsonroids.gif.GifImageView;

/**
 * 仅仅是添加皮肤使用的，皮肤包内的资源名称和本项目的保持一致，就OK了
 */
public class SkinResourceUtil {


    /**
     * Package used for every getIdentifier call, in both skin and default resources, so a skin
     * package must declare its resources under this same name.
     */
    private String packageName = "com.alvovik.account";


    private Context context;


    /**
     * Resources of the context passed in, used whenever no skin is loaded or the skin lacks a
     * name.
     */
    private Resources defaultResources;




    public SkinResourceUtil( Context context) {
        this.context = context;
        this.defaultResources = context.getResources();
    }

    /**
     * Reads skinResource directly, so a skin must be loaded before calling; returns 0 when the
     * skin has no layout of that name.
     */
    public int getResApkLayoutId( String strLayout) {
        return SkinManager.getSkinManager(context).skinResource.getIdentifier(strLayout, "layout",
                packageName);
    }


    /**
     * Inflates the skin's layout with no parent, so layout attributes on its root view are not
     * applied.
     */
    public View getResApkLayoutView( Context context, String strLayout) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(SkinManager.getSkinManager(context).skinResource.getLayout(getResApkLayoutId(strLayout)), null );
    }

    public int getResApkWidgetViewID( String strWidgetId) {
        return SkinManager.getSkinManager(context).skinResource.getIdentifier(strWidgetId, "id", packageName);
    }


    /**
     * Finds the view only when the id the skin assigns to this name matches the id used inside
     * parentLayout; otherwise the result is null.
     */
    public View getResApkWidgetView(View parentLayout,  String strWidgetId) {
        View view = parentLayout.findViewById(getResApkWidgetViewID(strWidgetId));
        return view;
    }

    public int getDrawableId( String resName) {
        return SkinManager.getSkinManager(context).skinResource.getIdentifier(resName, "drawable", packageName);
    }

    /**
     * Throws Resources.NotFoundException when the app has no drawable of this name, since
     * getIdentifier then yields 0.
     */
    public Drawable getDefaultDrawable( String resName) {
        return defaultResources.getDrawable(defaultResources.getIdentifier(resName, "drawable", packageName));
    }
    public int getDefaultDrawableId( String resName) {
        return defaultResources.getIdentifier(resName, "drawable", packageName);
    }


    /**
     * As with getDefaultDrawable, a missing color name gives id 0 and getColor throws.
     */
    public int getDefaultColor( String resName) {
        int id = defaultResources.getIdentifier(resName,"color",packageName);
        return defaultResources.getColor(id);
    }


    /**
     * Tries the default id when no skin is loaded, then the skin's drawable of this name when it
     * exists, then the default id; a NotFoundException from the skin lookup also falls back to the
     * default.
     */
    public Drawable getResApkDrawable( String drawableName, int orignialDrawableId) {
        try {
            if (SkinManager.getSkinManager(context).skinResource == null) {
                return defaultResources.getDrawable(orignialDrawableId);
            }
            int resId = getDrawableId(drawableName);
            if (resId > 0) {
                return SkinManager.getSkinManager(context).skinResource.getDrawable(resId);
            } else {
                return defaultResources.getDrawable(orignialDrawableId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return defaultResources.getDrawable(orignialDrawableId);
        }
    }


    /**
     * The returned id belongs to whichever Resources is active, so resolve it through
     * getResources, not the context's own resources.
     */
    public int getImgDrawableId( String drawableName ) {
        if (SkinManager.getSkinManager(context).skinResource == null) {
            return getDefaultDrawableId(drawableName);
        }
        return getDrawableId(drawableName);
    }

    /**
     * @param drawableName     drawableName
     * @return 加载默认皮肤的图片
     */
    public Drawable getResApkDrawable( String drawableName) {
        // Falls back by name rather than by id, so the app must have a drawable of this name;
        // unlike the two-argument form, a NotFoundException here is not caught.
        if (SkinManager.getSkinManager(context).skinResource == null) {
            return getDefaultDrawable(drawableName);
        }
        int resId = getDrawableId(drawableName);
        if (resId > 0) {
            return SkinManager.getSkinManager(context).skinResource.getDrawable(resId);
        } else {
            return getDefaultDrawable(drawableName);
        }
    }


    public Resources getResources() {
        if (SkinManager.getSkinManager(context).skinResource == null) {
            return defaultResources;
        }
        return SkinManager.getSkinManager(context).skinResource;
    }


    public int getResApkStringId( String strRes) {
        return SkinManager.getSkinManager(context).skinResource.getIdentifier(strRes, "string",
                packageName);
    }


    /**
     * Same order as the drawable lookup: default id without a skin, skin string when the name
     * exists, default id otherwise.
     */
    public String getResApkString( String resName, int orignialStringId) {
        if (SkinManager.getSkinManager(context).skinResource == null) {
            return defaultResources.getString(orignialStringId);
        }
        int resId = getResApkStringId(resName);
        if (resId > 0) {
            return SkinManager.getSkinManager(context).skinResource.getString(getResApkStringId(resName));
        } else {
            return defaultResources.getString(orignialStringId);
        }
    }


    public int getResApkAnimId( String strRes) {
        return SkinManager.getSkinManager(context).skinResource.getIdentifier(strRes, "anim", packageName);
    }


    public XmlPullParser getResApkAnimXml( String strRes) {
        return SkinManager.getSkinManager(context).skinResource.getAnimation(getResApkAnimId(strRes));
    }


    /**
     * Returns null when no skin is loaded or the asset cannot be opened; the caller owns and must
     * close the returned stream.
     */
    public InputStream getResApkAssetsStream( String fileName) {
        if (SkinManager.getSkinManager(context).skinResource == null) {
            return null;
        }
        AssetManager asset = SkinManager.getSkinManager(context).skinResource.getAssets();
        InputStream stream = null;
        try {
            stream = asset.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stream;
    }


    /**
     * Returns null when no skin is loaded, the asset cannot be opened or the data is not a
     * decodable image; the stream is closed in every case.
     */
    public Bitmap getResApkAssetsBitmap( String fileName) {
        if (SkinManager.getSkinManager(context).skinResource == null) {
            return null;
        }
        AssetManager asset = SkinManager.getSkinManager(context).skinResource.getAssets();
        Bitmap rect = null;
        InputStream in = null;
        try {
            in = asset.open(fileName);
            rect = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(in);
        }
        return rect;
    }


    /**
     * Needs a loaded skin; returns null on a parse or read error, while the RuntimeException for
     * an unknown tag still propagates, and the parser is closed either way.
     */
    public Animation getResApkAnim( Context context,  String resAnimName) {

        XmlPullParser parser = getResApkAnimXml(resAnimName);
        AttributeSet attrs = Xml.asAttributeSet(parser);
        try {
            return parseAnimation(context, parser, null, attrs);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ((XmlResourceParser) parser).close();
        }
        return null;
    }

    /**
     * Reads events until the end tag closing the element at the starting depth, or the end of the
     * document. Each start tag builds one animation from attrs, which follows the parser's current
     * tag. For a set containing alpha and scale, the outer call meets set, the inner call adds
     * alpha and scale to it and stops at set's end tag, and the outer call returns the set.
     */
    private Animation parseAnimation( Context c, XmlPullParser parser, AnimationSet parent,
                                     AttributeSet attrs) throws XmlPullParserException, IOException {
        final int depth = parser.getDepth();
        Animation animation = null;
        while (((parser.next() != XmlPullParser.END_TAG) || (parser.getDepth() > depth)) && (parser.getEventType() != XmlPullParser.END_DOCUMENT)) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("set")) {
                    animation = new AnimationSet(c, attrs);
                    // The recursive call consumes the set's children up to its end tag, so this
                    // loop resumes after the set.
                    parseAnimation(c, parser, (AnimationSet) animation, attrs);
                } else if (name.equals("alpha")) {
                    animation = new AlphaAnimation(c, attrs);
                } else if (name.equals("scale")) {
                    animation = new ScaleAnimation(c, attrs);
                } else if (name.equals("rotate")) {
                    animation = new RotateAnimation(c, attrs);
                } else if (name.equals("translate")) {
                    animation = new TranslateAnimation(c, attrs);
                } else {
                    throw new RuntimeException("Unknown animation name: " + parser.getName());
                }
                if (parent != null) {
                    parent.addAnimation(animation);
                }

            }
        }
        // When several siblings sit at one level, only the last one built is returned.
        return animation;
    }

    public int getResApkColorId( String strName) {
        return SkinManager.getSkinManager(context).skinResource.getIdentifier(strName, "color", packageName);
    }

    /**
     * @param resName         colorName
     * @param orignalColorId  默认的颜色资源
     * @return 获取皮肤包里行数的颜色资源
     */
    public int getResApkColor( String resName, int orignalColorId) {
        if (SkinManager.getSkinManager(context).skinResource == null) {
            return defaultResources.getColor(orignalColorId);
        }
        int originrId = getResApkColorId(resName);
        if (originrId > 0) {
            return SkinManager.getSkinManager(context).skinResource.getColor(getResApkColorId(resName));
        } else {
            return defaultResources.getColor(orignalColorId);
        }
    }

    /**
     * 加载默认皮肤的颜色
     *
     * @param resName
     */
    public Object getResApkColor( String resName) {
        // Returns either a ColorStateList or an Integer color, so callers test the type. Without a
        // skin the name is first tried as a drawable-type resource, read as a ColorStateList, then
        // as a plain app color.
        if (SkinManager.getSkinManager(context).skinResource == null) {

            int colorStateListId = getDefaultDrawableId(resName);
            if (colorStateListId > 0) {
                return defaultResources.getColorStateList(colorStateListId);
            } else {
                return getDefaultColor(resName);
            }
        }
        // With a skin the order is: skin drawable-type resource as ColorStateList, skin color,
        // then app color; the last step throws when the app has no color of this name.
        int resId = getDrawableId(resName);
        if (resId > 0) {
            return SkinManager.getSkinManager(context).skinResource.getColorStateList(resId);
        } else {
            int colerId = getResApkColorId(resName);
            if (colerId > 0) {
                return SkinManager.getSkinManager(context).skinResource.getColor(getResApkColorId(resName));
            } else {
                return getDefaultColor(resName);
            }
        }
    }

    /**
     * Looks the name up as a drawable-type resource, not a color, in the skin; falls back to the
     * given id without a skin or when the name is absent.
     */
    public ColorStateList getResApkColorStateList( String resName, int orignialColorStateListId) {
        if (SkinManager.getSkinManager(context).skinResource == null) {
            return defaultResources.getColorStateList(orignialColorStateListId);
        }
        int colorStateListId = getDrawableId(resName);
        if (colorStateListId > 0) {
            return SkinManager.getSkinManager(context).skinResource.getColorStateList(getDrawableId(resName));
        } else {
            return defaultResources.getColorStateList(orignialColorStateListId);
        }
    }


    public int getResApkDimensId( String dimName) {
        return SkinManager.getSkinManager(context).skinResource.getIdentifier(dimName, "dimen", packageName);
    }


    /**
     * No fallback: requires a loaded skin that defines the dimen, otherwise getDimension throws.
     */
    public float getResApkDimens( String resDimens) {
        return SkinManager.getSkinManager(context).skinResource.getDimension(getResApkDimensId(resDimens));
    }


    public InputStream getResApkRaw( String strRes) {
        return SkinManager.getSkinManager(context).skinResource.openRawResource(getResApkRawId(strRes));
    }


    private int getResApkRawId( String strRes) {
        return SkinManager.getSkinManager(context).skinResource.getIdentifier(strRes, "raw", packageName);
    }


    /**
     * Each getNewColor method pairs a skin color name with the app color id returned when no skin
     * is loaded or the skin lacks that name.
     */
    public int getNewColor1() {
        return getResApkColor("color1", R.color.color2);
    }

    public int getNewColor3() {
        return getResApkColor("color3", R.color.color5_tv);
    }

    public int getNewColor5() {
        return getResApkColor("color5", R.color.color5);
    }

    public int getNewColorIncome() {
        return getResApkColor("color16", R.color.color16);
    }

    public int getNewColorTreas() {
        return getResApkColor("treasColor", R.color.balance_tv);
    }


    /**
     * Keys are Views or Integer view ids and values are resource names carrying flag letters; a
     * null or empty map does nothing. An exception from applySkin is printed and stops the
     * remaining entries.
     */
    public void changeSkin(Map mapResource) {
        if (mapResource == null || mapResource.size() == 0) {
            return;
        }
        Object[] keys = mapResource.keySet().toArray();
        try {
            applySkin(mapResource, keys);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Integer keys are looked up in the context, which must then be an Activity; null keys and ids
     * with no matching view are skipped.
     */
    private void applySkin(Map mapResource, Object[] keys) {
        for (int index = 0; index < keys.length; index++) {
            Object keyView = keys[index];
            String resName = null;
            View view = null;
            if (keyView != null) {
                if (keyView instanceof View) {
                    view = (View) keyView;
                } else {
                    view = ((Activity) context).findViewById((Integer) keyView);
                    if (view == null) {
                        continue;
                    }
                }
                resName = (String) mapResource.get(keyView);
                // GifImageView extends ImageView, so it is tested first to leave GIF views
                // untouched; Button likewise comes before TextView, which it extends.
                if (view instanceof GifImageView) {
                    // GIF views keep their own content
                } else if (view instanceof ImageView) {
                    // A B anywhere in the name selects the background and every B is removed
                    // before lookup, so iconB sets drawable icon as the background.
                    if (resName.contains("B")){
                        ((ImageView) view).setBackgroundDrawable(getResApkDrawable(resName.replace("B","")));
                    }else {
                        ((ImageView) view).setImageDrawable(getResApkDrawable(resName));
                    }
                } else if (view instanceof Button) {
                    // C is tested before A, so a name holding both is treated as a text color with
                    // every C removed.
                    if (resName.contains("C")){
                        Object cs_bg = getResApkColor(resName.replace("C",""));
                        if(cs_bg instanceof ColorStateList){
                            ((Button) view).setTextColor((ColorStateList)cs_bg);
                        }else{
                            ((Button) view).setTextColor((int)cs_bg);
                        }
                    }else if(resName.contains("A")){
                        // The -1 limit keeps a trailing empty part, so split[1] exists even for a
                        // name ending in A; btn_bgAcolor5 sets background btn_bg and text color
                        // color5, while btn_bgA sets only the background.
                        String[] split = resName.split("A", -1);
                        if(!ActivityLib.isEmpty(split[0])) {
                            // setBackground exists only from API 16, so older versions use
                            // setBackgroundDrawable.
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                ((Button) view).setBackgroundDrawable(getResApkDrawable(split[0]));
                            } else {
                                ((Button) view).setBackground(getResApkDrawable(split[0]));
                            }
                        }
                        if(!ActivityLib.isEmpty(split[1])){
                            Object cs_bg = getResApkColor(split[1]);
                            if(cs_bg instanceof ColorStateList){
                                ((Button) view).setTextColor((ColorStateList)cs_bg);
                            }else{
                                ((Button) view).setTextColor((int)cs_bg);
                            }

                        }
                    }else{
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            ((Button) view).setBackgroundDrawable(getResApkDrawable(resName));
                        } else {
                            ((Button) view).setBackground(getResApkDrawable(resName));
                        }
                    }
                } else if (view instanceof TextView) {
                    // Checked in order H for hint color, B for background drawable, C for
                    // background color, else text color; the Integer casts require the name to
                    // resolve to a plain color, not a ColorStateList.
                    if (resName.contains("H")){
                        ((TextView) view).setHintTextColor((Integer) getResApkColor(resName.replace("H","")));
                    }else if (resName.contains("B")){
                        ((TextView) view).setBackgroundDrawable(getResApkDrawable(resName.replace("B","")));
                    }else if (resName.contains("C")){
                        ((TextView) view).setBackgroundColor((Integer) getResApkColor(resName.replace("C","")));
                    }else{
                        ((TextView) view).setTextColor((Integer) getResApkColor(resName));
                    }
                }else if (view instanceof ViewGroup) {
                    // B selects a background drawable, otherwise the name is read as a color,
                    // again requiring a plain color for the cast.
                    if(resName.contains("B")){
                        ((ViewGroup) view).setBackgroundDrawable(getResApkDrawable(resName.replace("B","")));
                    }else{
                        ((ViewGroup) view).setBackgroundColor((Integer) getResApkColor(resName));
                    }
                }else {
                    // Any other view only gets a background color.
                    view.setBackgroundColor((Integer) getResApkColor(resName));
                }
            }
        }
    }


}
