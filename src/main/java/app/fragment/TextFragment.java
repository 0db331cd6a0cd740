/*
 * The four pages share one layout with four panes. onCreateView shows only the pane for its pager
 * position and wires only that pane's controls. Each control writes its value into the public
 * statics and applies it at once to the activity's addTxtEditText, so the field previews the
 * sticker. resetEditor clears both the field and the statics. The statics outlive any fragment and
 * are shared by every page.
 */
package app.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import app.adapter.ColorResourceAdapter;
import selfie.camera.photo.effects.smart.collage.R;
import selfie.camera.photo.effects.smart.collage.model.Pattern;
import selfie.camera.photo.effects.smart.collage.util.CollageUtils;
import selfie.camera.photo.effects.smart.collage.util.FontCache;

/**
 * One page of the text panel, told by its pager position: 0 keyboard, 1 font style, 2 text colour
 * and opacity, 3 background, its opacity and the shadow. A choice goes to the statics that the
 * editor and the collage read when they build a text sticker, and to the host's text input.
 */
public class TextFragment extends Fragment {

    /**
     * Null stands for the default typeface; resetEditor sets it back to null.
     */
    public static Typeface typeface;
    public static int textColor = Color.BLACK;
    // 0: textColor is applied to a new sticker; 1: no colour chosen since the last reset
    public static int textColorMode = 1;
    /**
     * A percentage from 0 to 100, turned into an alpha from 0 to 255 as round(p / 100 * 255); for
     * example, 40 gives 102.
     */
    public static int textOpacity = 100;
    /**
     * A background is built only while this is true, whatever backgroundMode and backgroundValue
     * hold.
     */
    public static boolean backgroundEnabled;
    // 0: backgroundValue is a colour; 1: a drawable resource tiled behind the text
    public static int backgroundMode;
    public static int backgroundValue = Color.WHITE;
    public static int backgroundOpacity = 100;
    /**
     * Set from the shadow seek bar; shadowDx and shadowDy are always a third of it.
     */
    public static float shadowRadius;
    public static float shadowDx;
    public static float shadowDy;
    /**
     * resetEditor leaves this unchanged.
     */
    public static int shadowColor = Color.DKGRAY;

    /**
     * Taken from the activity's layout, not this fragment's, so the host must contain
     * addTxtEditText.
     */
    EditText textInput;

    /**
     * Clears the field's look and the statics together, so the next sticker starts from defaults.
     */
    public static void resetEditor(EditText editText, Activity activity) {
        editText.setText("");
        editText.setTypeface(Typeface.DEFAULT);
        editText.setTextColor(Color.BLACK);
        // Opacity is set on the paint directly, so it needs its own reset alongside the text
        // colour.
        editText.getPaint().setAlpha(255);
        // A radius of 0 removes the shadow layer.
        editText.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        editText.setBackground(null);
        typeface = null;
        textColor = Color.BLACK;
        textColorMode = 1;
        textOpacity = 100;
        backgroundEnabled = false;
        backgroundMode = 0;
        backgroundValue = Color.WHITE;
        backgroundOpacity = 100;
        shadowRadius = shadowDx = shadowDy = 0;
    }

    public static void showKeyboard(InputMethodManager inputMethodManager, EditText editText) {
        // The field is focused first so that showSoftInput has the focused view to attach the
        // keyboard to.
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(InputMethodManager inputMethodManager, EditText editText) {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text, container, false);
        textInput = (EditText) getActivity().findViewById(R.id.addTxtEditText);
        // The order of these ids matches pager positions 0 to 3. The keyboard pane at position 0
        // needs no wiring, which is why the switch has no case for it.
        int[] pages = {R.id.keyboardPage, R.id.fontPage, R.id.colorPage, R.id.adjustPage};
        int position = FragmentPagerItem.getPosition(getArguments());
        for (int i = 0; i < pages.length; i++) {
            view.findViewById(pages[i]).setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
        switch (position) {
            case 1:
                setupFonts((GridView) view.findViewById(R.id.fontPage));
                break;
            case 2:
                setupTextColors(view);
                break;
            case 3:
                setupBackground(view);
                break;
        }
        return view;
    }

    private void setupFonts(GridView grid) {
        final ArrayList<String> fonts = new ArrayList<>();
        try {
            // If listing fails, the list stays empty and the font grid shows nothing.
            fonts.addAll(Arrays.asList(getActivity().getAssets().list("fonts")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.adapter_font, fonts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = (TextView) super.getView(position, convertView, parent);
                // Each row is drawn in its own font; the click handler loads the same asset path,
                // so the preview matches the chosen face.
                text.setTypeface(FontCache.loadTypeface("fonts/" + fonts.get(position), getContext()));
                return text;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeface = FontCache.loadTypeface("fonts/" + fonts.get(position), getActivity());
                textInput.setTypeface(typeface);
            }
        });
    }

    private void setupTextColors(View view) {
        // The same palette backs the text colours here and the background colours in
        // setupBackground.
        final ArrayList<Integer> colors = CollageUtils.getColorPalette();
        final ColorResourceAdapter adapter = new ColorResourceAdapter(getActivity(), colors, 1);
        GridView grid = (GridView) view.findViewById(R.id.textColorGrid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                textColor = colors.get(position);
                // Marks that a colour has been chosen since the last reset.
                textColorMode = 0;
                textInput.setTextColor(textColor);
                // Opacity is applied again on the paint after the colour change, on the same 0 to
                // 255 scale.
                textInput.getPaint().setAlpha(Math.round(textOpacity / 100.0f * 255.0f));
            }
        });
        // The bar starts from the stored opacity, so it reflects earlier choices when the page is
        // rebuilt.
        setupSeekBar(view, R.id.textOpacitySeekbar, textOpacity, new SeekBarChange() {
            @Override
            public void onChange(int progress) {
                textOpacity = progress;
                textInput.getPaint().setAlpha(Math.round(textOpacity / 100.0f * 255.0f));
                // Changing the paint directly does not redraw the view, so invalidate is needed.
                textInput.invalidate();
            }
        });
    }

    private void setupBackground(View view) {
        CheckBox enabled = (CheckBox) view.findViewById(R.id.backgroundCheck);
        // The box is checked before the listener is attached, so restoring the stored state does
        // not run applyBackground.
        enabled.setChecked(backgroundEnabled);
        enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                backgroundEnabled = checked;
                applyBackground();
            }
        });
        final ArrayList<Integer> colors = CollageUtils.getColorPalette();
        final ColorResourceAdapter colorAdapter = new ColorResourceAdapter(getActivity(), colors, 1);
        GridView colorGrid = (GridView) view.findViewById(R.id.backgroundColorGrid);
        colorGrid.setAdapter(colorAdapter);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                colorAdapter.setSelectedPosition(position);
                backgroundMode = 0;
                backgroundValue = colors.get(position);
                applyBackground();
            }
        });
        final ArrayList<Integer> textures = new ArrayList<>();
        // The texture list holds the patterns' thumbnail drawable ids; with backgroundMode 1 these
        // ids are decoded and tiled.
        for (Pattern pattern : CollageUtils.getPatterns(getActivity())) {
            textures.add(pattern.getThumb());
        }
        final ColorResourceAdapter textureAdapter = new ColorResourceAdapter(getActivity(), textures, 0);
        GridView textureGrid = (GridView) view.findViewById(R.id.backgroundTextureGrid);
        textureGrid.setAdapter(textureAdapter);
        textureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textureAdapter.setSelectedPosition(position);
                backgroundMode = 1;
                backgroundValue = textures.get(position);
                applyBackground();
            }
        });
        setupSeekBar(view, R.id.backgroundOpacitySeekbar, backgroundOpacity, new SeekBarChange() {
            @Override
            public void onChange(int progress) {
                backgroundOpacity = progress;
                applyBackground();
            }
        });
        // The bar starts from the stored radius, rounded to the int the seek bar takes.
        setupSeekBar(view, R.id.shadowSeekbar, Math.round(shadowRadius), new SeekBarChange() {
            @Override
            public void onChange(int progress) {
                shadowRadius = progress;
                // Progress 9 gives a radius of 9 and moves the shadow 3 pixels right and 3 down.
                shadowDx = shadowDy = progress / 3f;
                textInput.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }
        });
    }

    /**
     * Builds the background from the statics: none when disabled, otherwise a plain ColorDrawable
     * or a tiled bitmap, with its alpha from backgroundOpacity (50 gives round(127.5) = 128).
     */
    private void applyBackground() {
        Drawable background = null;
        if (backgroundEnabled) {
            if (backgroundMode == 0) {
                background = new ColorDrawable(backgroundValue);
            } else {
                // The resource is decoded on every call, including every step of the opacity bar.
                BitmapDrawable texture = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), backgroundValue));
                texture.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                background = texture;
            }
            background.setAlpha(Math.round(backgroundOpacity / 100.0f * 255.0f));
        }
        // A null drawable removes any background from the field.
        textInput.setBackground(background);
    }

    interface SeekBarChange {
        void onChange(int progress);
    }

    /**
     * The progress is set before the listener is attached, so the initial value does not fire
     * onChange. After that, every change calls onChange whatever fromUser says.
     */
    private void setupSeekBar(View view, int id, int progress, final SeekBarChange change) {
        SeekBar seekBar = (SeekBar) view.findViewById(id);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                change.onChange(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
