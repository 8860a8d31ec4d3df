package com.nordeto.livevideochat.livevideocall.Livu_Act;

import androidx.appcompat.app.AppCompatActivity;

public class Livu_ActChatInPerson extends AppCompatActivity {
}
