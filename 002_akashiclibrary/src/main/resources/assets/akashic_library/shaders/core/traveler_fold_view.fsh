#version 150

// Shows the offscreen view of the exit, faded by the colour modulator's alpha.
uniform sampler2D Sampler0;
uniform vec4 ColorModulator;

in vec2 texCoord0;

out vec4 fragColor;

void main() {
    fragColor = texture(Sampler0, texCoord0) * ColorModulator;
}
