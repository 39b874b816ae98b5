package com.solvenix.dogefut18.jackpotfirebase;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.solvenix.dogefut18.app.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.obvatra.fopenpack.R;

/**
 * Jackpot with cards, played through Firebase. It signs in to Firebase and waits there for the
 * other players. MainActivity finished itself to open this screen, so leaving it starts
 * MainActivity again.
 */
public class FirebaseActivity extends AppCompatActivity {

    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firebase);
        statusView = findViewById(R.id.firebase_status_text);
        statusView.setText(R.string.firebase_connecting);

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        if (firebaseAuth.getCurrentUser() != null) {
            statusView.setText(R.string.jackpot_cards_waiting);
        } else {
            firebaseAuth.signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    statusView.setText(task.isSuccessful() ? R.string.jackpot_cards_waiting : R.string.game_problem);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
