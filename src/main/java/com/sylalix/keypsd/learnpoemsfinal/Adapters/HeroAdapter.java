/*
 * Shows hero images with lock and check marks and lets the user select a hero that has been
 * bought. The choice is saved as "selected_hero" in the "SP_name" preferences. didHeroBoughtList
 * is read at the same position as heroes_images, and a value of 1 means bought. Clicking a bought
 * hero moves the check mark to it and saves it, while clicking any other hero passes the position
 * to the host SweetHeroesActivity, so the host must be of that type.
 */
package com.sylalix.keypsd.learnpoemsfinal.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.SubscriptionScreen.SweetHeroesActivity;

import java.util.List;

public class HeroAdapter extends BaseAdapter {

    private Activity activity;
    private Context context;
    SharedPreferences mPrefs;
    SharedPreferences.Editor prefsEditor;
    List<Integer> heroes_images;
    List<Integer> didHeroBoughtList;

    public HeroAdapter(Activity activity, Context context, List<Integer> heroes_images, List<Integer> didHeroBoughtList) {
        this.activity = activity;
        this.context = context;
        mPrefs = activity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        prefsEditor = mPrefs.edit();
        this.heroes_images = heroes_images;
        this.mPrefs = mPrefs;
        this.prefsEditor = prefsEditor;
        this.didHeroBoughtList = didHeroBoughtList;
    }

    @Override
    public int getCount() {
        return heroes_images.size();
    }

    @Override
    public Object getItem(int position) {
        return heroes_images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, so each row starts from the layout's default
        // visibilities. The null root means no layout params are taken from the parent.
        convertView = LayoutInflater.from(context).inflate(R.layout.hero_adapter_layout, null);

        ConstraintLayout hero_layout = convertView.findViewById(R.id.hero_layout);
        CardView hero_cardView = convertView.findViewById(R.id.hero_cardview);
        ImageView hero_image = convertView.findViewById(R.id.hero_image);
        AppCompatImageView hero_lock = convertView.findViewById(R.id.hero_lock);
        AppCompatImageView hero_check = convertView.findViewById(R.id.hero_check);

        // Kept in a one-element array so the click listener can update the selected hero, which
        // starts from the saved value or 0.
        final int[] selected_hero = {mPrefs.getInt("selected_hero", 0)};

        hero_image.setImageResource(heroes_images.get(position));

        // Only the hero at the saved position keeps its check mark.
        if(position != selected_hero[0]) {
            hero_check.setVisibility(View.GONE);
        }

        // && binds before ||, so position 0 is never shown locked. For example, when
        // didHeroBoughtList is null, only hero 0 shows without a lock.
        if((didHeroBoughtList != null)
                    && (didHeroBoughtList.get(position).equals(1))
            || position == 0) {
            hero_lock.setVisibility(View.GONE);
        }

        hero_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if((didHeroBoughtList != null) && (didHeroBoughtList.get(position).equals(1))) {
                    int selectedHeroPositionBeforeItChanged = selected_hero[0];
                    selected_hero[0] = position;

                    // Clears the check on every child the parent currently holds, so only the
                    // tapped hero shows one.
                    if (parent != null) {
                        for (int i = 0; i < parent.getChildCount(); i++) {
                            View child = parent.getChildAt(i);
                            AppCompatImageView imageView = child.findViewById(R.id.hero_check);
                            imageView.setVisibility(View.GONE);
                        }
                    }
                    hero_check.setVisibility(View.VISIBLE);

                    prefsEditor.putInt("selected_hero", position);
                    // commit writes the choice synchronously, before the click handler returns.
                    prefsEditor.commit();

                } else {
                    ((SweetHeroesActivity)activity).onHeroClicked(position);
                }
            }
        });

        return convertView;
    }
}
